/*
 * Asset-screen strategy for subscription content, holding every VOD service that offers the item.
 * An item is playable when any of those services reports a subscription. Playing then starts a
 * movie or the given series, or scrolls to the seasons tab when no series is given. Otherwise it
 * opens the subscription flow, through a service chooser when several services exist and policy
 * allows it. The unsubscribe policy is read once at construction.
 */
package tv.privara.frontstagesdk.media.common.strategies;

import java.util.List;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.media.common.AbstractAssetScreen;
import tv.privara.frontstagesdk.media.common.ChooseServiceScreen;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.WatchingController;

public class AssetSubscriptionStrategy extends AssetScreenStrategies.AssetScreenStrategy {

	/**
	 * Policy snapshot taken in the constructor; later policy changes are not seen by this
	 * instance.
	 */
	private final boolean isShowUnsubscribeMethod;
	private List<AbstractVodService> mAbstractVodServices;

	public AssetSubscriptionStrategy(GLListener glListener, AbstractAssetScreen assetScreen,
			List<AbstractVodService> abstractVodServiceList) {
		super(glListener, assetScreen);
		isShowUnsubscribeMethod = TheApplication.getPolicies().isShowUnsubscribeMethod();
		this.mAbstractVodServices = abstractVodServiceList;
	}

	@Override
	public boolean canPlay(VODItemModel model) {
		// Ignores the model: the answer depends only on the services, so an empty list gives
		// false. Example: services [unsubscribed, subscribed] return true at the second.
		for (AbstractVodService vodService : mAbstractVodServices) {
			if(vodService.isSubscribed()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getTabName(int tabId, VODItemModel model) {
		switch (tabId) {
			case AbstractAssetScreen.TAB_DETAILS:
				// When not playable, the label offers renting the serial, the counterpart of the
				// movie-rent label in the renting strategy.
				return TextHelper.getUpperCaseString(canPlay(model) ? R.string.vod_method_show : R.string.vod_method_rent_serial);
			default:
				return super.getTabName(tabId, model);
		}
	}

	/**
	 * True as soon as any service allows unsubscribing; false for an empty list.
	 */
	private boolean isAllowUnsubscribe() {
		boolean isAllowUnsubscribe = false;
		for (AbstractVodService vodService : mAbstractVodServices) {
			if(vodService.isAllowUnsubscribe()) {
				isAllowUnsubscribe = true;
				break;
			}
		}
		return isAllowUnsubscribe;
	}

	@Override
	public boolean shouldShowTab(int tabId, VODItemModel model) {
		switch (tabId) {
			// TAB_UNSUBSCRIPTION appears only when the policy allows it, the user is subscribed and some
			// service permits unsubscribing.
			case AbstractAssetScreen.TAB_UNSUBSCRIPTION: {
				boolean isAllowUnsubscribe = isAllowUnsubscribe();
				final boolean canPlay = canPlay(model);
				return isShowUnsubscribeMethod && canPlay && isAllowUnsubscribe;
			}
			default:
				return super.shouldShowTab(tabId, model);
		}
	}

	@Override
	public void handlePlay(VODItemModel vodItem, final AbstractVodService service,  Series series) {
		if (canPlay(vodItem)) {
			// A movie ignores the series argument; a non-movie needs a chosen series to start
			// playing.
			if (vodItem.movie) {
				final WatchingController controller = mGLListener.getWatchingController();
				controller.playMovie(vodItem, service, null, true);
			} else {
				if (series != null) {
					mGLListener.getWatchingController().playSeries(vodItem, service, series, true);
				} else {
					// No episode chosen: scroll to TAB_SEASONS, the seasons tab id used by
					// ContentPlayerScreen.
					mAssetScreen.smootScrollToTab(AbstractAssetScreen.TAB_SEASONS);
				}
			}
		} else {
			// Example: two services with multi-service allowed open the chooser, whose choice
			// opens the subscription screen; two services without that policy, or a single
			// service, go straight to the first service's subscription screen. An empty list does
			// nothing.
			if (mAbstractVodServices.size() > 1 && TheApplication.getPolicies().isAssetMultiServiceAllowed()) {
				mGLListener.startScreen(GLListener.getScreenFactory().createChooseServiceScreenIntent(mAbstractVodServices, vodItem, new ChooseServiceScreen.Listener() {
					@Override
					public void onServiceChosen(AbstractVodService chosenService) {
						mGLListener.startScreen(GLListener.getScreenFactory().createVodSubscriptionScreenIntent(chosenService, vodItem));
					}
				}));
			}
			else if (!mAbstractVodServices.isEmpty()) {
				mGLListener.startScreen(GLListener.getScreenFactory().createVodSubscriptionScreenIntent(mAbstractVodServices.get(0), vodItem));
			}
		}
	}
}
