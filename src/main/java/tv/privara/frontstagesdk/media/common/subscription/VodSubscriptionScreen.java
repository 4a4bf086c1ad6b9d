/*
 * Shows one tab per VOD service that can be subscribed by hand, plus a hint popup whose button
 * subscribes to or unsubscribes from the service on the active tab. The button either opens a
 * separate confirmation screen, or, when payment confirmation is allowed, propagates
 * MESSAGE_CONFIRM_SUBSCRIPTION. handleMessage turns that message into a payment confirmation and
 * then into processSubscriptionChanging. That method resets caches, shows a spinner and asks
 * VodServices to make the change, with this screen as the listener. onSubscriptionChanged or
 * onError then dismisses the spinner, restores the faded popups and refreshes the hint. An
 * optional ScreenConfigurator picks the first tab and a related VOD item that a successful
 * subscription opens.
 */
package tv.privara.frontstagesdk.media.common.subscription;

import android.os.Message;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.MessageSubscriptionManager;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.RecommendationTracker;
import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.cache.orders.OrderedVodCache;
import tv.privara.frontstagesdk.cache.vod.VodCache;
import tv.privara.frontstagesdk.cache.vod.VodServices;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.members.SubscriptionPaymentConfirmation;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.subscription.SubscriptionConfirmationScreen;
import tv.privara.frontstagesdk.subscription.SubscriptionHeaderItem;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;
import tv.privara.frontstagesdk.widget.AbstractListHeaderItem;
import tv.privara.frontstagesdk.widget.ListHeader;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;
import tv.privara.frontstagesdk.widget.popupcontrols.popups.SpinnerPopup;

public final class VodSubscriptionScreen extends AbstractTabScreen implements AbstractVodService.SubscriptionListener {

	/**
	 * Tag of the hint popup. onHideView hides popups with this tag together with errors.
	 */
	public final static String HINT = PopupMessage.makeTag(VodSubscriptionScreen.class, "HINT");
	/**
	 * Tag for request errors. They are cleared when the tab changes or the view is hidden.
	 */
	private final static String ERROR_TAG = PopupMessage.makeTag(VodSubscriptionScreen.class, "ERROR_TAG");

	/**
	 * One instance serves every confirmation request. Its callback goes on to
	 * processSubscriptionChanging only through onGranted.
	 */
	private final SubscriptionPaymentConfirmation subscriptionConfirmation = new SubscriptionPaymentConfirmation();
	/**
	 * Made non-cancelable in onCreate, so only onRequestRetrieved closes it once a request is
	 * sent.
	 */
	private final SpinnerPopup spinner = new SpinnerPopup();

	public static ScreenConfigurator getConfigurator() {
		return new ScreenConfigurator();
	}

	// business objects
	private VODShortItemModel relatedVod;
	/**
	 * Both this field and relatedVod are copied from the configurator in onCreate and may stay
	 * null. serviceToAction only changes the first tab when it is found in the service list.
	 */
	private AbstractVodService serviceToAction;

	// ui
	private VodSubscriptionAdapter adapter;

	public VodSubscriptionScreen(GLListener glListener) {
		super(glListener);
	}

	/**
	 * Service and direction are captured before the confirmation, so switching tabs while it is
	 * open does not change what gets applied.
	 */
	private void changeSubscription(final AbstractVodService service, final boolean isToSubscribe) {
		subscriptionConfirmation.confirmSubscription(isToSubscribe, new SubscriptionPaymentConfirmation.Callback() {
			@Override
			public void onGranted() {
				processSubscriptionChanging(isToSubscribe, service);
			}
		});
	}

	private void processSubscriptionChanging(boolean isToSubscribe, AbstractVodService service) {
		if (!isToSubscribe) {
			OrderedVodCache.getInstance().reset();
		}

		// report subscription made for a recommended vod item
		RecommendationTracker tracker = RecommendationsCache.getInstance().getTracker();
		// Only a subscribe is tracked, and only when the screen was opened for a VOD item that
		// belongs to this service and that the tracker marks as recommended.
		if (isToSubscribe && relatedVod != null && service.relatedWith(relatedVod) && tracker.isRecommended(relatedVod)) {
			tracker.trackSubscribed(relatedVod.id);
		}

		// Cached full items of this service are dropped before the request is sent.
		VodCache.getInstance().reset(VodCache.Type.FULL_ITEMS, service);
		// The spinner and the faded popups set here are undone by onRequestRetrieved when either
		// listener callback arrives.
		spinner.show();
		VodServices.getInstance().changeSubscriptionForService(isToSubscribe, service, this);
		PopupMessagesController.getInstance().fadeMessages(false, true);
	}

	@Override
	protected ScreenConfigurator getScreenConfiguration() {
		// The cast expects this class's own ScreenConfigurator. onCreate checks the result for
		// null before reading it.
		return (ScreenConfigurator)super.getScreenConfiguration();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// MESSAGE_CONFIRM_SUBSCRIPTION comes from the hint button when payment confirmation is allowed. The
		// direction is read from the active tab when the message is handled, not when it was sent.
		case GLListener.MESSAGE_CONFIRM_SUBSCRIPTION:
			final AbstractVodService service = adapter.getItem(getActivePageIndex());
			final boolean isToSubscribe = !service.isSubscribed();
			// The confirmation is started on the Gdx thread, with service and direction fixed
			// before posting.
			GdxHelper.runOnGdxThread(new Runnable() {
				public void run() {
					changeSubscription(service, isToSubscribe);
				}
			});
			break;
		}
	}

	private void onRequestRetrieved() {
		spinner.dismiss();
		PopupMessagesController.getInstance().fadeMessages(true, true);
	}

	public void onCreate(GLIntent intent) {
		super.onCreate(intent);

		// Without a configuration both fields stay null. The default start tab is then used, and
		// nothing is opened after subscribing.
		if (getScreenConfiguration() != null) {
			relatedVod = getScreenConfiguration().vod;
			serviceToAction = getScreenConfiguration().service;
		}

		spinner.setCancelable(false);

		final List<AbstractVodService> subsServices = VodServices.getInstance().getManualSubscribeServices();

		// warning log the case when no vod services at all
		Log.wIf(Logger.GL, subsServices == null || subsServices.size() <= 0, "There are no vod services");
		// With no services the adapter stays null and no tabs are set. showHint then returns
		// early.
		if (subsServices != null && subsServices.size() > 0) {
			adapter = new VodSubscriptionAdapter(subsServices);

			int startIndex = getStartTabIndex();
			// Example: with services [A, B, C] and serviceToAction B, startIndex becomes 1. A
			// service not in the list (indexOf gives -1) keeps the value from getStartTabIndex().
			if (serviceToAction != null) { // if it was needed to manage the certain service
				int serviceIndex = subsServices.indexOf(serviceToAction);
				if (serviceIndex != -1) // then we shall define the adapters index
					startIndex = serviceIndex;
			}

			setTitlesAdapter(new ListHeader.TitlesAdapter() {

				@Override
				public AbstractVodService getItem(int position) {
					return subsServices.get(position);
				}

				@Override
				public int getItemCount() {
					return subsServices.size();
				}

				@Override
				public AbstractListHeaderItem getActor(int position, Actor convertView) {
					// Header items are reused, so the text and the subscribed mark are set on
					// every call. This keeps a reused item showing the current service's state.
					SubscriptionHeaderItem child = (SubscriptionHeaderItem)convertView;
					if (child == null) {
						child = new SubscriptionHeaderItem(null);
					}
					child.setText(adapter.getPageTitle(position));
					child.setMark(getItem(position).isSubscribed());
					return child;
				}
			});

			setAdapter(adapter, startIndex);
		}

		// MESSAGE_CONFIRM_SUBSCRIPTION is subscribed to even when there are no services; onDestroy removes the
		// subscription before the screen is destroyed.
		MessageSubscriptionManager.getInstance().subscribe(this, GLListener.MESSAGE_CONFIRM_SUBSCRIPTION);
	}

	public void onDestroy() {
		// The message subscription is removed before the superclass teardown runs.
		MessageSubscriptionManager.getInstance().unsubscribe(this);
		super.onDestroy();
	}

	@Override
	public void onError(AbstractVodService vodService, ExceptionWithErrorCode e) {
		// Spinner and fade are cleared first, then the error is shown under ERROR_TAG.
		onRequestRetrieved();
		PopupMessagesController.show(e, ERROR_TAG);
	}

	@Override
	public void onHideView() {
		super.onHideView();
		PopupMessagesController.getInstance().fadeMessages(true, true);
		PopupMessagesController.hideAllTags(HINT, ERROR_TAG);
	}

	@Override
	public void onShowView() {
		super.onShowView();
		showHint();
	}

	@Override
	public void onSubscriptionChanged(AbstractVodService vodService) {
		// Hint and titles are refreshed before any navigation or playback change, so they show the
		// new subscription state. A null service skips the rest.
		onRequestRetrieved();

		showHint();

		updateTitles();

		if (vodService != null) {
			// it was successful subscription to related to the current VOD item
			if (vodService.isSubscribed()) {
				// Only a subscription to the service of the VOD item this screen was opened for
				// leads to that item's asset screen.
				if (vodService.relatedWith(relatedVod)) {
					// open the asset screen of the related vod item
					mListener.startScreen(GLListener.getScreenFactory().createAssetScreenIntent(relatedVod.id, relatedVod.movie, false));
				}

			} else {
				// if it was un-subscription and user watching video under that VOD service
				// then we shall stop current watching
				CurrentContent currentContent = mListener.getCurrentContent();
				// Example: with no current content, videoType is null, so isVod is false and
				// playback is left alone.
				VideoType videoType = currentContent != null ? currentContent.getCurrentVideoType() : null;
				boolean isVod = videoType == VideoType.VodMovie || videoType == VideoType.VodSeries;
				if (isVod) {
					VODItemModel vod = currentContent.getVodItem();
					// Playback moves to any available channel only when the VOD being watched was
					// bought by subscription and belongs to the service just left. Items with
					// another purchase type keep playing.
					if (vod != null && vod.getPurchaseType() == ServiceModel.PurchaseType.SUBSCRIPTION && vodService.relatedWith(vod)) {
						Log.trace(Logger.GL, "stop unsubscribed playback:", vod);
						mListener.getWatchingController().playAnyAvailableChannel();
					}
				}
			}
		}
	}

	@Override
	protected void onTabChanged(int prevIndex, int newIndex) {
		super.onTabChanged(prevIndex, newIndex);

		// clear error as user changed VOD service
		PopupMessagesController.hideAllTags(ERROR_TAG);

		showHint();
	}

	/**
	 * Rebuilds the hint for the active tab each time it is called. The title is the price, and the
	 * body depends on the direction and on the household state.
	 */
	private void showHint() {
		if (adapter == null)
			return;

		final AbstractVodService service = adapter.getItem(getActivePageIndex());
		final boolean isToSubscribe = !service.isSubscribed();

		// Example: a price text "(9.99)" becomes "9.99". The same value is passed on to the
		// confirmation screen.
		final String price = TextHelper.getServiceSubscriptionPrice(service).replace("(", "").replace(")", "");
		// Subscribing with an inactive household shows the suspended-service body. Unsubscribing
		// always shows the unsubscribe body.
		final String body = TextHelper.getString(isToSubscribe
			? TheApplication.getAuthManager().getUser().isHouseholdActive() ? R.string.vod_method_rent_serial:R.string.subscription_impossible_service_suspended_hint_body
			: R.string.vod_unsign);
		PopupMessagesController.show(price, body, HINT, new PopupMessage.MessageClickListener() {
			@Override
			public boolean onMessageClick(boolean isButtonPress, PopupMessage popupMessage) {
				if (isButtonPress) {
					// Household state is read again at click time rather than taken from when the
					// hint was built. An inactive household can't start a subscribe.
					if (isToSubscribe && !TheApplication.getAuthManager().
							getUser().isHouseholdActive()) {
						// if isToSubscribe and household is not active - log a warning
						Log.w(Logger.GL, "Not active household can't subscribe");
						return false;
					}
					// When payment confirmation is not allowed, a separate confirmation screen is
					// opened. Otherwise MESSAGE_CONFIRM_SUBSCRIPTION leads to SubscriptionPaymentConfirmation
					// through handleMessage.
					if (!TheApplication.getPolicies().isPaymentConfirmationAllowed()) {
						// start PaymentConfirmationScreen for current service with price
						startScreen(GLListener.getScreenFactory().createSubscriptionConfirmationScreenIntent(SubscriptionConfirmationScreen.SUBSCRIPTION_TYPE_SVOD, service.getServiceInfo().getName(), "", price, isToSubscribe));
					} else {
						// send message
						mListener.propagateMessage(GLListener.MESSAGE_CONFIRM_SUBSCRIPTION);
					}
				}
				// False is returned on every path, including after the button acted.
				return false;
			}
		});
	}

	/** Builder class, used to pass parameters into {@link VodSubscriptionScreen} */
	public static final class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {
		/**
		 * Read directly by VodSubscriptionScreen.onCreate. Either field may be left null.
		 */
		private AbstractVodService service;
		private VODShortItemModel vod;

		/** If defined, then the tab of this service will be selected initially */
		public void setService(AbstractVodService service) {
			this.service = service;
		}

		/**
		 * The VOD item that a successful subscription opens, and whose recommendation is tracked
		 * when subscribing.
		 */
		public void setVod(VODShortItemModel vod) {
			this.vod = vod;
		}
	}

}
