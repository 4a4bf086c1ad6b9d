/*
 * Forwards channel-service cache events to the details presenter. Each new service list makes the
 * presenter rebuild its category/channel pairs, and a failure becomes an error on the view.
 */
package tv.privara.aca.app.mobile.ui.subscription.channels;

import java.util.List;

import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.base.ValueCache;

class ChannelServicesCallback implements ValueCache.ValueCallback<List<ChannelService>> {

  final ChannelServiceDetailsPresenter presenter;

  ChannelServicesCallback(ChannelServiceDetailsPresenter p) {
    this.presenter = p;
  }

  /**
   * The list argument is unused. The rebuild reads both caches' current values, so it also needs
   * the category cache loaded.
   */
  @Override public void onValue(List<ChannelService> cache) {
    presenter.buildCategoryChannelPairs();
  }

  @Override public void onError(ExceptionWithErrorCode error) {
    presenter.getMvpView().showError(error);
  }
}
