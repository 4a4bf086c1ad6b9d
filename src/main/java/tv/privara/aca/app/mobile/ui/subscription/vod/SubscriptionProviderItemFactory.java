/*
 * Builds one row view model per provider, and every row gets the same presenter.
 */
package tv.privara.aca.app.mobile.ui.subscription.vod;

import app.binding.util.ListViewModel.ItemViewModelFactory;

import tv.privara.aca.api.model.VodProvider;

class SubscriptionProviderItemFactory implements ItemViewModelFactory<VodProvider, SubscriptionProviderItem> {
    final SubscriptionVodProvidersPresenter presenter;

    SubscriptionProviderItemFactory(SubscriptionVodProvidersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public SubscriptionProviderItem createItemViewModel(VodProvider provider) {
        return new SubscriptionProviderItem(provider, presenter);
    }
}
