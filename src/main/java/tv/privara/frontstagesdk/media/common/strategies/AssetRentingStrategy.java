/*
 * Asset-screen strategy for items whose first VOD service is paid by rent. An item plays when it
 * is subscribed or free; otherwise play opens the order screen, and a completed order opens the
 * rent payment screen.
 */
package tv.privara.frontstagesdk.media.common.strategies;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.media.common.AbstractAssetScreen;
import tv.privara.frontstagesdk.media.vod.VodOrderScreen;
import tv.privara.frontstagesdk.model.PricingMatrix;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.util.TextHelper;

public class AssetRentingStrategy extends AssetScreenStrategies.AssetScreenStrategy {

	public AssetRentingStrategy(GLListener glListener, AbstractAssetScreen assetScreen) {
		super(glListener, assetScreen);
	}

	@Override
	public boolean canPlay(VODItemModel model) {
		// Reads only the model; unlike the subscription strategy, no service list is consulted.
		return model.isSubscribed() || model.free;
	}

	@Override
	public String getTabName(int tabId, VODItemModel model) {
		switch (tabId) {
			case AbstractAssetScreen.TAB_DETAILS:
				// TAB_DETAILS reads "show" once playable, otherwise offers renting the movie.
				return TextHelper.getUpperCaseString(canPlay(model) ? R.string.vod_method_show : R.string.vod_method_rent_movie);
			default:
				return super.getTabName(tabId, model);
		}
	}

	/**
	 * Every tab other than TAB_UNSUBSCRIPTION keeps the base decision, which shows it.
	 */
	@Override
	public boolean shouldShowTab(int tabId, VODItemModel model) {
		switch (tabId) {
			// TAB_UNSUBSCRIPTION, which the subscription strategy gates on unsubscribe rules, never appears for
			// rented assets.
			case AbstractAssetScreen.TAB_UNSUBSCRIPTION:
				return false;
			default:
				return super.shouldShowTab(tabId, model);
		}
	}

	@Override
	public void handlePlay(VODItemModel model, final AbstractVodService service, Series series) {
		// A playable item always starts as a movie; the series argument is ignored here.
		if (canPlay(model)) {
			mGLListener.getWatchingController().playMovie(model, service, null, true);
		} else {
			// Ordering takes two steps: the order screen's listener starts the payment-method
			// screen with the chosen pricing matrix and the same service.
			mGLListener.startScreen(GLListener.getScreenFactory().createVodOrderScreenIntent(model, service, new VodOrderScreen.Listener() {
				@Override
				public void onOrdered(VODItemModel model, PricingMatrix pricingMatrix) {
					mGLListener.startScreen(GLListener.getScreenFactory().createRentPaymentMethodsScreenIntent(model, service, pricingMatrix));
				}
			}));
		}
	}
}
