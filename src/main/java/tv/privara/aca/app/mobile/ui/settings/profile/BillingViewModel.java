/*
 * Row view model for one service billing record, tied to the billing loader. getBillingInfo
 * returns the record it was built with.
 */
package tv.privara.aca.app.mobile.ui.settings.profile;

import app.binding.util.ItemViewModel;
import tv.privara.aca.api.model.ServiceBillingInfo;

public class BillingViewModel extends ItemViewModel<ServiceBillingInfo, ServicesBillingLoader> {
    public BillingViewModel(ServiceBillingInfo item, ServicesBillingLoader loader) {
        super(item, loader);
    }

    public ServiceBillingInfo getBillingInfo() {
        return item;
    }
}
