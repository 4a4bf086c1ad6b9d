/*
 * Used by the list view model to wrap each channel service in a row item, giving every row the
 * same presenter so row actions reach one place.
 */
package tv.privara.aca.app.mobile.ui.subscription.packages.services;

import app.binding.util.ListViewModel;

import tv.privara.aca.api.model.ChannelService;

class ChannelServiceItemFactory implements ListViewModel.ItemViewModelFactory<ChannelService, ChannelServiceItem> {

  final ChannelSubscriptionPresenter presenter;

  ChannelServiceItemFactory(ChannelSubscriptionPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public ChannelServiceItem createItemViewModel(ChannelService item) {
    return new ChannelServiceItem(item, presenter);
  }
}
