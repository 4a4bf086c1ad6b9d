/*
 * Creates one BillingViewModel for each billing record the list view model asks for. Every row
 * gets the same loader given at construction.
 */
package tv.privara.aca.app.mobile.ui.settings.profile;

import app.binding.util.ListViewModel;
import tv.privara.aca.api.model.ServiceBillingInfo;

class BillingViewModelFactory implements ListViewModel.ItemViewModelFactory<ServiceBillingInfo, BillingViewModel> {
    /**
     * Shared by all rows this factory creates.
     */
    final ServicesBillingLoader loader;

    BillingViewModelFactory(ServicesBillingLoader loader) {
        this.loader = loader;
    }

    @Override
    public BillingViewModel createItemViewModel(ServiceBillingInfo item) {
        return new BillingViewModel(item, loader);
    }
}
