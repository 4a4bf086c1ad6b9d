/*
 * Forwards channel-category cache events to the details presenter. A new category list makes the
 * presenter rebuild its category/channel pairs, and a failure is shown on the presenter's view as
 * an error.
 */
package tv.privara.aca.app.mobile.ui.subscription.channels;

import java.util.List;

import tv.privara.aca.api.model.ChannelCategoryModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.base.ValueCache;

class ChannelCategoriesCallback implements ValueCache.ValueCallback<List<ChannelCategoryModel>> {

  final ChannelServiceDetailsPresenter presenter;

  ChannelCategoriesCallback(ChannelServiceDetailsPresenter p) {
    presenter = p;
  }

  /**
   * The delivered list is ignored because buildCategoryChannelPairs rereads both caches and
   * returns early until both hold values.
   */
  @Override public void onValue(List<ChannelCategoryModel> cache) {
    presenter.buildCategoryChannelPairs();
  }

  @Override public void onError(ExceptionWithErrorCode error) {
    presenter.getMvpView().showError(error);
  }
}
