/*
 * Receives the finished category/channel pair list from the presenter's Rx chain and hands it to
 * the details view with the service it was built for. Before that, it links that service's switch
 * services in the cache.
 */
package tv.privara.aca.app.mobile.ui.subscription.channels;

import android.util.Pair;

import io.reactivex.functions.Consumer;

import java.util.List;

import tv.privara.aca.api.model.ChannelCategoryModel;
import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.model.ShortChannel;

class SubscriptionResultConsumer implements Consumer<List<Pair<ChannelCategoryModel, List<ShortChannel>>>> {

  final ChannelServiceDetailsPresenter presenter;
  final ChannelService service;

  SubscriptionResultConsumer(ChannelServiceDetailsPresenter p, ChannelService service) {
    this.presenter = p;
    this.service = service;
  }

  @Override public void accept(List<Pair<ChannelCategoryModel, List<ShortChannel>>> result) {
    ChannelServiceDetailsView view = presenter.getMvpView();
    // A detached view drops the result and also skips the cache link.
    if (view == null) return;
    presenter.serviceRepository.linkSwitchServices(service);
    view.showCategorizedChannels(service, result);
  }
}
