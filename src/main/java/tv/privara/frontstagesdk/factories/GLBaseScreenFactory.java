/*
 * Builds the GLIntent that opens each screen of the app, usually pairing the screen class with a
 * configurator that carries that screen's parameters. Most shorter overloads forward to a fuller
 * variant, filling the missing arguments with fixed defaults such as 0, null, true or an empty
 * string. A few methods also read or change shared singletons: the asset methods reset or set the
 * MediaCategoryTracker, the channel-list methods first check ChannelsCache, and the hub method
 * checks TheApplication's trial flag. The channel-list builders can return null after reporting an
 * error through the listener, so their callers must handle a null intent.
 */
package tv.privara.frontstagesdk.factories;

import java.util.List;

import ltd.abtech.plombir.dto.ads.Ad;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.account.AccountScreen;
import tv.privara.frontstagesdk.account.ConnectedServicesScreen;
import tv.privara.frontstagesdk.account.CostsScreen;
import tv.privara.frontstagesdk.account.LogoutScreen;
import tv.privara.frontstagesdk.account.PaymentMethodsScreen;
import tv.privara.frontstagesdk.account.PaymentsMessageScreen;
import tv.privara.frontstagesdk.account.PromisedPaymentScreen;
import tv.privara.frontstagesdk.account.RefillAccountScreen;
import tv.privara.frontstagesdk.authorization.PasswordRecoveryConfigurator;
import tv.privara.frontstagesdk.authorization.PhoneScreen;
import tv.privara.frontstagesdk.authorization.RegistrationConfigurator;
import tv.privara.frontstagesdk.authorization.screens.MainLoginScreen;
import tv.privara.frontstagesdk.authorization.screens.MigrationScreen;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.cache.vod.VodServices;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.channel.management.BlockingScreenConfigurator;
import tv.privara.frontstagesdk.channel.management.CategoriesChannelsProgramsListScreen;
import tv.privara.frontstagesdk.channel.management.ChannelCategoriesScreen;
import tv.privara.frontstagesdk.channel.management.ChannelsListScreen;
import tv.privara.frontstagesdk.channel.management.FavoritesScreenConfigurator;
import tv.privara.frontstagesdk.channel.management.NumbersScreenConfigurator;
import tv.privara.frontstagesdk.channel.management.ParentalRatingScreenConfigurator;
import tv.privara.frontstagesdk.channel.management.ZappingScreenConfigurator;
import tv.privara.frontstagesdk.controller.auth.AuthManager;
import tv.privara.frontstagesdk.currency.CurrencyScreen;
import tv.privara.frontstagesdk.help.HelpScreen;
import tv.privara.frontstagesdk.help.guide.GuideScreen;
import tv.privara.frontstagesdk.history.HistoryScreen;
import tv.privara.frontstagesdk.hubmenu.HubScreen;
import tv.privara.frontstagesdk.media.MediaCategoryTracker;
import tv.privara.frontstagesdk.media.MediaPlayModeScreen;
import tv.privara.frontstagesdk.media.common.AbstractAssetScreen;
import tv.privara.frontstagesdk.media.common.ChooseServiceScreen;
import tv.privara.frontstagesdk.media.common.ContentAssetScreen;
import tv.privara.frontstagesdk.media.common.ContentCategoriesScreen;
import tv.privara.frontstagesdk.media.common.ContentPlayerScreen;
import tv.privara.frontstagesdk.media.common.subscription.VodSubscriptionScreen;
import tv.privara.frontstagesdk.media.medialibrary.MediaLibraryScreen;
import tv.privara.frontstagesdk.media.svod.SVodTransitionScreen;
import tv.privara.frontstagesdk.media.vod.VodOrderScreen;
import tv.privara.frontstagesdk.members.MembersScreen;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.PricingMatrix;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.model.search.SearchResults;
import tv.privara.frontstagesdk.near.NearScreen;
import tv.privara.frontstagesdk.news.NewsScreen;
import tv.privara.frontstagesdk.program.ProgramTransitionScreen;
import tv.privara.frontstagesdk.program.methods.ProgramMethodsScreen;
import tv.privara.frontstagesdk.radio.RadioChannelsScreen;
import tv.privara.frontstagesdk.screens.LanguageTrackScreen;
import tv.privara.frontstagesdk.screens.MessageScreen;
import tv.privara.frontstagesdk.screens.ProgramListScreen;
import tv.privara.frontstagesdk.screens.QuickChannelInputScreen;
import tv.privara.frontstagesdk.search.SearchScreen;
import tv.privara.frontstagesdk.search.results.SearchResultScreen;
import tv.privara.frontstagesdk.subscription.ChannelSubscriptionScreen;
import tv.privara.frontstagesdk.subscription.SubscriptionConfirmationScreen;
import tv.privara.frontstagesdk.watching.ui.PlaybackAdScreen;
import tv.privara.frontstagesdk.watching.ui.PlaybackChannelScreen;
import tv.privara.frontstagesdk.watching.ui.PlaybackVodScreen;
import tv.privara.frontstagesdk.watching.ui.transition.AbstractTransitionScreen;
import tv.privara.frontstagesdk.weather.WeatherScreen;
import tv.privara.frontstagesdk.widget.ImageActor;

/**
 * Has no fields of its own, so the only state its methods touch lives in singletons such as
 * MediaCategoryTracker, ChannelsCache and VodServices, in TheApplication's trial flag and in the
 * configurator factory reached through GLListener.
 */
public class GLBaseScreenFactory {
	public GLIntent createAccountScreenIntent() {
		// Uses 0 as the default active fragment index.
		return createAccountScreenIntent(0);
	}
	
	public GLIntent createAccountScreenIntent(int activeFragmentIndex) {
		return new GLIntent(AccountScreen.class);
	}
	
	public GLIntent createAdPlaybackScreenIntent(Ad ad) {
		// The ad reaches the screen only through this configurator's constructor.
		PlaybackAdScreen.ScreenConfigurator conf = new PlaybackAdScreen.ScreenConfigurator(ad);
		return new GLIntent(PlaybackAdScreen.class, conf);
	}
	
	/**
	 * Opening an asset from history always clears the category tracker first, whatever state it
	 * held. The service name is stored as the history id, so a call with ("svc", 42, true, 7)
	 * gives an asset configurator for item 42 as a movie, with episode 7 and history id "svc".
	 */
	public GLIntent createAssetHistoryScreen(String serviceName, long vodItemId, boolean movie, long episodeId) {
		MediaCategoryTracker.getInstance().reset();
		return new GLIntent(ContentAssetScreen.class, 
				new AbstractAssetScreen.ScreenConfigurator(vodItemId, movie).setEpisodeId(episodeId).setHistoryId(serviceName));
	}
	
	/**
	 * When needClearCategoryStack is false the tracker is left exactly as it was, so any category
	 * state it holds carries into the asset screen.
	 */
	public GLIntent createAssetScreenIntent(long vodItemId, boolean movie, boolean needClearCategoryStack) {
		if (needClearCategoryStack)
			MediaCategoryTracker.getInstance().reset();
		
		return new GLIntent(ContentAssetScreen.class, new AbstractAssetScreen.ScreenConfigurator(vodItemId, movie));
	}
	
	/**
	 * Unlike the other asset overloads, this one records categoryId in the tracker instead of
	 * clearing it, and it takes the id and movie flag straight from the short item model.
	 */
	public GLIntent createAssetScreenIntent(VODShortItemModel vodShortItemModel, AbstractVodService service, int categoryId) {
		MediaCategoryTracker.getInstance().setCategoryId(categoryId);
		return new GLIntent(ContentAssetScreen.class, new AbstractAssetScreen.ScreenConfigurator(vodShortItemModel.id, vodShortItemModel.movie).setService(service));
	}
	
	public GLIntent createAssetScreenIntent(VODShortItemModel vodShortItemModel, AbstractVodService service, boolean needClearCategoryStack) {
		// Reuses the id-based overload so the tracker is handled the same way, and then adds the
		// service to the configurator that overload built.
		GLIntent intent = createAssetScreenIntent(vodShortItemModel.id, vodShortItemModel.movie, needClearCategoryStack);
		// The cast relies on the id-based overload always attaching an
		// AbstractAssetScreen.ScreenConfigurator. If that overload ever attaches another
		// configurator type, this line throws ClassCastException.
		AbstractAssetScreen.ScreenConfigurator screenConfigurator = (AbstractAssetScreen.ScreenConfigurator)intent.getScreenConfigurator();
		// The setter's return value is dropped because it changes the configurator already held by
		// the intent.
		screenConfigurator.setService(service);		
		return intent;
	}
	
	public GLIntent createAssetScreenIntent(VODShortItemModel vodShortItemModel, boolean needClearCategoryStack) {
		// Attaches no service, so the asset configurator keeps whatever service default it has.
		return createAssetScreenIntent(vodShortItemModel.id, vodShortItemModel.movie, needClearCategoryStack);
	}
	
	public GLIntent createAuthIntent(AuthManager.AuthError error) {
		// The login intent is built without a configurator, and one is attached afterwards.
		GLIntent intent = new GLIntent(MainLoginScreen.class, false, false);
		MainLoginScreen.ScreenConfigurator conf = MainLoginScreen.getConfigurator();
		// A null error is accepted here; createHubIntent passes null when the app is in trial
		// mode.
		conf.setAuthError(error);
		intent.setScreenConfigurator(conf);
		return intent;
	}
	
	public GLIntent createBlockingScreenIntent(GLListener listener) {
		// May return null when no channels are cached, as described for
		// createChannelsListScreenIntent.
		return createChannelsListScreenIntent(listener, new BlockingScreenConfigurator(listener));
	}
	
	public GLIntent createCategoriesChannelsProgramsListScreenIntent() {
		return new GLIntent(CategoriesChannelsProgramsListScreen.class);
	}
	
	public GLIntent createChannelCategoriesScreenIntent() {
		return new GLIntent(ChannelCategoriesScreen.class);
	}
	
	public GLIntent createChannelPlaybackScreenIntent() {
		return createChannelPlaybackScreenIntent(0);
	}
	
	/**
	 * The index is handed to the playback screen's configurator, so the parameterless overload
	 * opens fragment 0.
	 */
	public GLIntent createChannelPlaybackScreenIntent(int activeFragmentIndex) {
		return new GLIntent(PlaybackChannelScreen.class, new PlaybackChannelScreen.ScreenConfigurator(activeFragmentIndex));
	}

	/**
	 * Subscribes by service id instead of by channel model. Only the service id and the allPvr
	 * flag are set on the configurator.
	 */
	public GLIntent createChannelServiceSubscriptionScreenIntent(long id, boolean allPvr) {
		GLIntent intent = new GLIntent(ChannelSubscriptionScreen.class);
		intent.setScreenConfigurator(ChannelSubscriptionScreen.getConfigurator()
				.setServiceId(id).setAllPvr(allPvr));
		return intent;
	}
	
	public GLIntent createChannelSubscriptionScreenIntent(ChannelModel channelModel) {
		// Passes no program, allPvr false, start playback on success true and no listener.
		return createChannelSubscriptionScreenIntent(channelModel, null, false, true, null);
	}	
	
	public GLIntent createChannelSubscriptionScreenIntent(ChannelModel channelModel, ProgramModel program) {
		// Same defaults as the channel-only overload, but the related program is kept.
		return createChannelSubscriptionScreenIntent(channelModel, program, false, true, null);
	}
	
	public GLIntent createChannelSubscriptionScreenIntent(ChannelModel channelModel, ProgramModel program, ChannelSubscriptionScreen.SubscriptionListener l) {
		// Same defaults as above, with the caller's subscription listener attached.
		return createChannelSubscriptionScreenIntent(channelModel, program, false, true, l);
	}
	
	/**
	 * The full variant that the shorter channel-subscription overloads forward to. Each value is
	 * set on a fresh configurator from ChannelSubscriptionScreen.getConfigurator() through one
	 * setter chain.
	 */
	public GLIntent createChannelSubscriptionScreenIntent(ChannelModel channelModel, ProgramModel program, 
			boolean allPvr, boolean isStartChannelPlayback, ChannelSubscriptionScreen.SubscriptionListener l) {
		GLIntent intent = new GLIntent(ChannelSubscriptionScreen.class);
		intent.setScreenConfigurator(ChannelSubscriptionScreen.getConfigurator()
				.setChannelForSubscription(channelModel).setRelatedProgram(program).setAllPvr(allPvr)
				.setStartChannelPlaybackOnSuccess(isStartChannelPlayback).setListener(l));
		return intent;
	}

	/**
	 * Shared by the blocking, favorites, numbers, parental-rating and zapping builders, which
	 * differ only in the configurator they pass in.
	 */
	public GLIntent createChannelsListScreenIntent(GLListener listener, ChannelsListScreen.Configurator configurator) {
		// When no channels are cached, no list screen is built.
		if (ChannelsCache.getInstance().isChannelsAbsent()) {
			// The listener is used only on this path, so a null listener causes a
			// NullPointerException only when the channel cache is empty.
			listener.showErrorChannelsEmpty();
			// Callers get null here and must check for it before starting the intent.
			return null;
		}
		
		GLIntent intent = new GLIntent(ChannelsListScreen.class);
		// The caller's configurator is attached as it is.
		intent.setScreenConfigurator(configurator);
		return intent;
	}

	public GLIntent createChooseServiceScreenIntent(List<AbstractVodService> services, VODItemModel asset, ChooseServiceScreen.Listener listener) {
		GLIntent intent = new GLIntent(ChooseServiceScreen.class);
		// The service list, the asset and the result listener all travel in the configurator.
		intent.setScreenConfigurator(ChooseServiceScreen.getConfigurator().setServices(services).setVODItem(asset).setListener(listener));
		return intent;
	}
	
	public GLIntent createConnectedServicesScreenIntent() {
		return new GLIntent(ConnectedServicesScreen.class);
	}
	
	public GLIntent createContentCategoriesScreenIntent(String serviceId, VODShortItemModel categoryItem) {
		// The VOD service is looked up by id in the VodServices registry when the intent is built,
		// not when the screen opens.
		return new GLIntent(ContentCategoriesScreen.class, 
				new ContentCategoriesScreen.ScreenConfigurator(VodServices.getInstance().getVodService(serviceId), categoryItem));
	}
	
	public GLIntent createCostsScreenIntent() {
		return new GLIntent(CostsScreen.class);
	}
	
	public GLIntent createCurrencyScreenIntent() {
		return new GLIntent(CurrencyScreen.class);
	}
	
	public GLIntent createFavoritesIntent(GLListener listener) {
		// Like the other list builders, this returns null after listener.showErrorChannelsEmpty()
		// when no channels are cached.
		return createChannelsListScreenIntent(listener, new FavoritesScreenConfigurator(listener));
	}
	
	public GLIntent createHelpIntent() {
		// Intent creation is left to HelpScreen's own static factory.
		return HelpScreen.createIntent();
	}
	
	public GLIntent createHelpIntent(int activeFragmentIndex) {
		// The fragment index is passed to HelpScreen's factory unchanged.
		return HelpScreen.createIntent(activeFragmentIndex);
	}
	
	public GLIntent createHistoryScreenIntent() {
		return new GLIntent(HistoryScreen.class);
	}
	
	public GLIntent createHubIntent() {
		// In trial mode the hub is replaced by the login screen, with no auth error set.
		if (TheApplication.isTrialMode())
			return createAuthIntent(null);
					
		return new GLIntent(HubScreen.class, false, false);
	}
	
	public GLIntent createLanguageTrackScreenIntent(boolean startChannelPlaybackOnStart, ChannelModel currentChannelState, int action) {
		// All three values go through one setParams call on LanguageTrackScreen's configurator.
		return new GLIntent(LanguageTrackScreen.class, 
    			LanguageTrackScreen.getConfigurator().setParams(startChannelPlaybackOnStart, currentChannelState, action)
    	);
	}
	
	public GLIntent createLogoutScreenIntent() {
		return new GLIntent(LogoutScreen.class);
	}
	
	public GLIntent createMediaLibraryScreenIntent() {
		return new GLIntent(MediaLibraryScreen.class);
	}
	
	public GLIntent createMediaPlayModeScreenIntent(ImageActor logoActor, MediaPlayModeScreen.ResultListener l) {
		// The logo actor and the result listener are set on a new configurator one at a time
		// before it is attached.
		MediaPlayModeScreen.ScreenConfigurator conf = new MediaPlayModeScreen.ScreenConfigurator();
		conf.setLogo(logoActor);
		conf.setListener(l);
		return new GLIntent(MediaPlayModeScreen.class, conf);
	}
	
	public GLIntent createMembersScreenIntent() {
		return new GLIntent(MembersScreen.class);
	}
	
	/**
	 * The full message builder. Each id goes to its own setter, and the callback comes last in the
	 * same chain.
	 */
	public GLIntent createMessageScreenIntent(int titleId, int textId, int hintId, 
			int popupTitleId, int popupTextId, MessageScreen.Callback callback) {
		GLIntent intent = new GLIntent(MessageScreen.class);
		intent.setScreenConfigurator(MessageScreen.getConfigurator().setTitleId(titleId).
				setTextId(textId).setHintId(hintId).setPopupTitleId(popupTitleId).
				setPopupTextId(popupTextId).setCallback(callback));
		return intent;
	}
	
	public GLIntent createMessageScreenIntent(int titleId, int textId, int hintId, MessageScreen.Callback callback) {
		// Fills both popup ids with 0.
		return createMessageScreenIntent(titleId, textId, hintId, 0, 0, callback);
	}
	
	public GLIntent createMessageScreenIntent(int titleId, int textId, MessageScreen.Callback callback) {
		// Fills the hint and both popup ids with 0. For example, (t, x, cb) becomes (t, x, 0, 0,
		// 0, cb).
		return createMessageScreenIntent(titleId, textId, 0, 0, 0, callback);
	}
	
	public GLIntent createMigrationScreenIntent() {
		return new GLIntent(MigrationScreen.class);
	}
	
	public GLIntent createNearScreenIntent() {
		return new GLIntent(NearScreen.class);
	}
	
	public GLIntent createNewsScreenIntent() {
		// Intent creation is left to NewsScreen's own static factory.
		return NewsScreen.createIntent();
	}
	
	public GLIntent createNewsScreenIntent(String subscribeServiceId) {
		// Forwards the service id to NewsScreen's factory, which builds the intent.
		return NewsScreen.createIntent(subscribeServiceId);
	}
	
	public GLIntent createNumbersScreenIntent(GLListener listener) {
		// Returns null when no channels are cached, as the other channel-list builders do.
		return createChannelsListScreenIntent(listener, new NumbersScreenConfigurator(listener));
	}
	
	public GLIntent createParentalRatingScreenIntent(GLListener listener) {
		// Returns null when no channels are cached, as the other channel-list builders do.
		return createChannelsListScreenIntent(listener, new ParentalRatingScreenConfigurator(listener));
	}
	
	public GLIntent createPasswordRecoveryScreenIntent() {
		GLIntent intent = new GLIntent(PhoneScreen.class);
		intent.setScreenConfigurator(new PasswordRecoveryConfigurator());
		return intent;
	}
	
	public GLIntent createPaymentMethodsScreenIntent() {
		return new GLIntent(PaymentMethodsScreen.class);
	}
	
	public GLIntent createPaymentsMessageScreenIntent(int screenType, String text, PaymentsMessageScreen.Callback callback) {
		GLIntent intent = new GLIntent(PaymentsMessageScreen.class);
		// The screen type, the message text and the callback are all set through one setter chain.
		intent.setScreenConfigurator(PaymentsMessageScreen.getConfigurator().setScreenType(screenType).setMsg(text).setCallback(callback));
		return intent;
	}
	
	public GLIntent createPaymentsMessageScreenIntent(int screenType, PaymentsMessageScreen.Callback callback) {
		// Uses an empty string as the message text.
		return createPaymentsMessageScreenIntent(screenType, "", callback);
	}
	
	public GLIntent createPlayedChannelIntent(long creatingChannelId) {
		return createNearScreenIntent();
	}
	
	public GLIntent createProgramHistoryScreenIntent(String serviceId, long channelId, long programId) {
		GLIntent intent = new GLIntent(ProgramMethodsScreen.class);
		// The ProgramMethodsScreen configurator comes from the factory reached through GLListener.
		// Here the program is given by channel id and program id, and serviceId is stored as the
		// history id.
		intent.setScreenConfigurator(GLListener.getScreenConfiguratorFactory().getProgramMethodsScreenConfigurator()
				.setChannelId(channelId).setProgramId(programId).setHistoryId(serviceId));
		return intent;
	}
	
	public GLIntent createProgramListScreenIntent() {
		return new GLIntent(ProgramListScreen.class);
	}
	
	public GLIntent createProgramScreenIntent(ProgramModel programModel) {
		GLIntent intent = new GLIntent(ProgramMethodsScreen.class);
		// Unlike the history variant, this passes the whole program model and sets no history id.
		intent.setScreenConfigurator(GLListener.getScreenConfiguratorFactory().getProgramMethodsScreenConfigurator().
				setProgramModel(programModel));
		return intent;
	}
	
	public GLIntent createPromisedPaymentIntent() {
		return new GLIntent(PromisedPaymentScreen.class);
	}
	
	public GLIntent createQuickInputScreenIntent(String initString) {
		GLIntent intent = new GLIntent(QuickChannelInputScreen.class);
		// The initial string is passed as the channel value that the quick input screen starts
		// with.
		intent.setScreenConfigurator(QuickChannelInputScreen.getConfigurator().setChannel(initString));
		return intent;
	}
	
	public GLIntent createRadioChannelsScreenIntent() {
		return new GLIntent(RadioChannelsScreen.class);
	}
	
	public GLIntent createRefillAccountScreenIntent() {
		return new GLIntent(RefillAccountScreen.class);
	}
	
	public GLIntent createRegistrationScreenIntent(ServiceModel.FeeType feeType) {
		// The fee type is the only value set on the registration configurator before it is
		// attached to PhoneScreen.
		RegistrationConfigurator conf = new RegistrationConfigurator();
		conf.setFeeType(feeType);
		GLIntent intent = new GLIntent(PhoneScreen.class);
		intent.setScreenConfigurator(conf);
		return intent;
	}
	
	public GLIntent createRentPaymentMethodsScreenIntent(VODItemModel vodItemModel, AbstractVodService service,
			PricingMatrix pricing) {
		return new GLIntent(PaymentMethodsScreen.class);
	}
	
	public GLIntent createSearchResultScreenIntent(SearchResults searchResults) {
		GLIntent intent = new GLIntent(SearchResultScreen.class);
		// The search results reach the screen only through the configurator.
		intent.setScreenConfigurator(SearchResultScreen.getConfigurator().setSearchResults(searchResults));
		return intent;
	}
	
	public GLIntent createSearchScreenIntent() {
		// Intent creation is left to SearchScreen's own static factory.
		return SearchScreen.createIntent();
	}
	
	/**
	 * The first of three confirmation builders. This one sets the action code, the confirmation
	 * message and the all-PVR flag, and sets no subscribe flag.
	 */
	public GLIntent createSubscriptionConfirmationScreenIntent(int type, String name, String description, String price, int action,
    		String message, boolean allPvr) {
    	GLIntent intent = new GLIntent(SubscriptionConfirmationScreen.class);
    	intent.setScreenConfigurator(SubscriptionConfirmationScreen.getConfigurator()
				.setType(type).setName(name).setDescription(description).setPrice(price).setAction(action)
				.setConfirmationMessage(message).setAllPvrService(allPvr));
		return intent;
    }
    
    /**
     * Sets the subscribe flag in place of the action, message and all-PVR values used by the
     * previous overload.
     */
    public GLIntent createSubscriptionConfirmationScreenIntent(int type, String name, String description, String price, boolean isSubscribe) {
    	GLIntent intent = new GLIntent(SubscriptionConfirmationScreen.class);
    	intent.setScreenConfigurator(SubscriptionConfirmationScreen.getConfigurator()
				.setType(type).setName(name).setDescription(description).setPrice(price).setSubscribe(isSubscribe));
		return intent;
    }
    
    /**
     * Adds a duration and a quality to the subscribe-flag variant.
     */
    public GLIntent createSubscriptionConfirmationScreenIntent(int type, String name, String description, String price, 
    		boolean isSubscribe, String duration, String packetSoapId) {
    	GLIntent intent = new GLIntent(SubscriptionConfirmationScreen.class);
    	intent.setScreenConfigurator(SubscriptionConfirmationScreen.getConfigurator()
				.setType(type).setName(name).setDescription(description).setPrice(price).setSubscribe(isSubscribe)
				.setDuration(duration).setQuality(packetSoapId));
		return intent;
    }
	
	/**
	 * Builds a program transition, carrying the currently playing program and the callback to the
	 * screen.
	 */
	public GLIntent createTransitionScreenIntent(ProgramModel programValue, AbstractTransitionScreen.TransitionCallback l) {
		GLIntent intent = new GLIntent(ProgramTransitionScreen.class);
		intent.setScreenConfigurator(ProgramTransitionScreen.getScreenConfigurator()
				.setCurrentPlaying(programValue).setTransitionCallback(l));
		return intent;
	}
	
	/**
	 * The VOD counterpart to the program transition. It targets SVodTransitionScreen and carries
	 * the series, the item and the callback.
	 */
	public GLIntent createTransitionScreenIntent(VODItemModel vod, Series series, AbstractTransitionScreen.TransitionCallback l) {
		GLIntent intent = new GLIntent(SVodTransitionScreen.class);
		intent.setScreenConfigurator(SVodTransitionScreen.getScreenConfigurator()
				.setSeries(series).setVodItem(vod).setTransitionCallback(l));
		return intent;
	}
	
	public GLIntent createTutorialScreenIntent(boolean isFirstStart) {
		// Passes no result listener.
		return createTutorialScreenIntent(isFirstStart, null);
	}
	
	public GLIntent createTutorialScreenIntent(boolean isFirstStart, GuideScreen.ResultListener l) {
		// The first-start flag and the listener are set on GuideScreen's configurator in one
		// chain.
		return new GLIntent(GuideScreen.class, 
				GuideScreen.getConfigurator().setFirstStart(isFirstStart).setListener(l));
	}
	
	public GLIntent createVodOrderScreenIntent(VODItemModel vodItemModel) {
		// Passes no service and no listener.
		return createVodOrderScreenIntent(vodItemModel, null, null);
	}
	
	public GLIntent createVodOrderScreenIntent(VODItemModel vodItemModel, AbstractVodService service, VodOrderScreen.Listener l) {
		GLIntent intent = new GLIntent(VodOrderScreen.class);
		intent.setScreenConfigurator(VodOrderScreen.getConfigurator()
				.setVODItem(vodItemModel).setService(service).setListener(l));
		return intent;
	}
	
	public GLIntent createVodPlaybackScreenIntent(VODItemModel vodItemModel, Series series) {
		// Both the item and the series go to the configurator's constructor.
		PlaybackVodScreen.ScreenConfigurator conf = new PlaybackVodScreen.ScreenConfigurator(vodItemModel, series);
		return new GLIntent(PlaybackVodScreen.class, conf);
	}
	
	/**
	 * Unlike createVodPlaybackScreenIntent, this targets ContentPlayerScreen and also attaches the
	 * VOD service.
	 */
	public GLIntent createVodPlayerScreenIntent(VODItemModel vodItemModel, AbstractVodService vodService, Series series) {
		return new GLIntent(ContentPlayerScreen.class,
				new ContentPlayerScreen.ScreenConfigurator(vodItemModel, series).setService(vodService));
	}
	
	public GLIntent createVodSubscriptionScreenIntent(AbstractVodService service, VODShortItemModel vod) {
		// The service and the item are set only when a service is given.
		if (service != null) {
			VodSubscriptionScreen.ScreenConfigurator conf = new VodSubscriptionScreen.ScreenConfigurator();
			conf.setService(service);
			conf.setVod(vod);
			return new GLIntent(VodSubscriptionScreen.class, conf);
		}
		// With a null service, the intent carries a null configurator, so the vod argument never
		// reaches the screen.
		return new GLIntent(VodSubscriptionScreen.class, null);
	}
	
	public GLIntent createWeatherScreenIntent() {
		return new GLIntent(WeatherScreen.class);
	}
	
	public GLIntent createZappingScreenIntent(GLListener listener) {
		// Returns null when no channels are cached, as the other channel-list builders do.
		return createChannelsListScreenIntent(listener, new ZappingScreenConfigurator(listener));
	}
	
	public GLIntent createZappingScreenIntent(GLListener listener, long channelId) {
		// Same as above, with a channel id also given to the zapping configurator.
		return createChannelsListScreenIntent(listener, new ZappingScreenConfigurator(listener, channelId));
	}
}
