/*
 * List-row view model for one channel service. It tracks a selected flag for highlighting and
 * forwards clicks to ChannelServicesPresenter. The presenter passes the click on to the view as a
 * non-auto-shown selection.
 */
package tv.privara.aca.app.mobile.ui.subscription.services;

import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.app.mobile.ui.subscription.ServiceItemViewModel;

public class ChannelServiceListItem extends ServiceItemViewModel {

    private final ChannelServicesPresenter presenter;
    private boolean selected;

    public ChannelServiceListItem(ChannelService service, ChannelServicesPresenter presenter) {
        super(service);
        this.presenter = presenter;
    }

    public void setSelected(boolean selected) {
        // A change is notified unless both the old and the new value are false. So false to false
        // is silent, but true to true still notifies.
        if (this.selected | selected) {
            this.selected = selected;
            notifyChange();
        }
    }

    public boolean canSelect() {
        return false;
    }

    @Override
    public boolean isSubscribed2() {
        // ChannelServicesPresenter.createViewProxy returns whether the household controller has a
        // household, so this is true only with a household and a base-class subscription.
        return presenter.createViewProxy() && super.isSubscribed2();
    }

    public boolean onClick() {
        presenter.selectService(service);
        // Returning true reports the click as handled.
        return true;
    }
}
