/*
 * Lists the profile's billing records in the billing item layout, registers itself with the
 * loader, and routes load errors to the hosting fragment.
 */
package tv.privara.aca.app.mobile.ui.settings.profile;

import com.dramevan.NBNTV.R;

import app.binding.util.ListViewModel;
import app.ui.loader.BaseBindingFragment;
import tv.privara.aca.api.model.ServiceBillingInfo;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

public class ProfileServicesViewModel extends ListViewModel<ServiceBillingInfo, BillingViewModel, ServicesBillingLoader> {
    private final BaseBindingFragment fragment;

    public ProfileServicesViewModel(ServicesBillingLoader loader, BaseBindingFragment fragment) {
        super(R.layout.service_billing_info_item, loader, new BillingViewModelFactory(loader));
        this.fragment = fragment;

        // Attaching last means the loader receives a fully built view, with fragment already set
        // for showError.
        loader.attachView(this);
    }

    @Override
    public void showError(ExceptionWithErrorCode exception) {
        fragment.showError(exception);
    }
}
