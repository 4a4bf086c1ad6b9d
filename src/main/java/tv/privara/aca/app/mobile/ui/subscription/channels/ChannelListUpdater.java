/*
 * Rx consumer that replaces the view model's items with each emitted list of category groups,
 * clearing the items first so earlier groups never remain next to new ones.
 */
package tv.privara.aca.app.mobile.ui.subscription.channels;

import io.reactivex.functions.Consumer;

import java.util.List;

class ChannelListUpdater implements Consumer<List<ChannelCategoryGroup>> {
  final SubscriptionChannelsViewModel viewModel;

  ChannelListUpdater(SubscriptionChannelsViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override public void accept(List<ChannelCategoryGroup> groups) {
    viewModel.items.clear();
    viewModel.items.addAll(groups);
  }
}
