/*
 * Picks and configures the strategy an asset screen uses for playability, tab names, tab
 * visibility and the play action. getStrategy takes the first VOD service listed for the model and
 * asks it for the model's purchase type. It builds a renting strategy for RENT and a subscription
 * strategy for anything else, including when there is no service at all. The abstract base
 * supplies permissive defaults that subclasses override, and the same first service supplies the
 * logo added to the screen.
 */
package tv.privara.frontstagesdk.media.common.strategies;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.vod.VodServices;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.media.common.AbstractAssetScreen;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.widget.ImageActor;

public class AssetScreenStrategies {

	public static AssetScreenStrategy getStrategy(VODItemModel model, AbstractAssetScreen assetScreen) {
		final List<AbstractVodService> vodServices = VodServices.getInstance().getVodServices(model);
		// Only the first service decides the strategy; an empty list gives no service, no purchase
		// type and no logo.
		AbstractVodService pickedServiceForStoresMenu = vodServices.isEmpty() ? null : vodServices.get(0);
		final GLListener glListener = assetScreen.getGlListener();
		Log.i(Logger.GL, pickedServiceForStoresMenu != null ? pickedServiceForStoresMenu.getKey() : "",
				" service was choosed for asset screen: ", assetScreen);
		ServiceModel.PurchaseType serviceType = pickedServiceForStoresMenu != null ? pickedServiceForStoresMenu.getPayType(model) : null;
		// Final copy so the anonymous LogoPresenter below can capture it.
		final AbstractVodService service = pickedServiceForStoresMenu;
		AssetScreenStrategy strategy;
		if (serviceType == null) {
			strategy = new AssetSubscriptionStrategy(glListener, assetScreen, vodServices);
		} else {
			switch (serviceType) {
				case RENT:
					strategy = new AssetRentingStrategy(glListener, assetScreen);
					break;
				default:
					// in case of neither rent nor subscription is used strategy, but say subscription
					strategy = new AssetSubscriptionStrategy(glListener, assetScreen, vodServices);
					break;
			}
		}
		strategy.setLogoPresenter(
				new AssetScreenStrategy.LogoPresenter() {
					public ImageActor getLogo(AbstractAssetScreen screen) {
						return service != null ? service.getServiceInfo().getLogo() : null;
					}
				});
		return strategy;
	}

	public static abstract class AssetScreenStrategy {
		protected GLListener mGLListener;
		protected AbstractAssetScreen mAssetScreen;

		public AssetScreenStrategy(GLListener glListener, AbstractAssetScreen assetScreen) {
			this.mGLListener = glListener;
			this.mAssetScreen = assetScreen;
		}

		/**
		 * Defaults: playable, no custom method actor, tab name "DEFAULT" and every tab shown;
		 * subclasses override what they need.
		 */
		public boolean canPlay(VODItemModel model) {
			return true;
		}

		public Actor getMethod(AbstractAssetScreen.TabInfo tabInfo, VODItemModel model) {
			return null;
		}

		public String getTabName(int tabId, VODItemModel model) {
			return "DEFAULT";
		}

		public boolean shouldShowTab(int tabId, VODItemModel model) {
			return true;
		}

		/**
		 * Starts playback or, when the item is not playable, the purchase flow; series may be
		 * null.
		 */
		public abstract void handlePlay(VODItemModel model, AbstractVodService service, Series series);

		@Deprecated
		public void setLogo(AbstractAssetScreen screen) {
		}

		public interface LogoPresenter {
			ImageActor getLogo(AbstractAssetScreen screen);
		}

		/**
		 * Package-private, so within this package only getStrategy calls it; the logo is added as
		 * a child actor of the screen only when the presenter returns one.
		 */
		void setLogoPresenter(final LogoPresenter logoPresenter) {
			if(logoPresenter != null && logoPresenter.getLogo(mAssetScreen) != null) {
				mAssetScreen.addActor(logoPresenter.getLogo(mAssetScreen));
			}
		}
	}

}
