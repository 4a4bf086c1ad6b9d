/*
 * Data-binding view model that exposes one ChannelService as display strings and subscription
 * flags, returning empty or negative values while no service is set. setService swaps the service
 * and calls notifyChange so every bound property is re-read.
 */
package tv.privara.aca.app.mobile.ui.subscription;

import androidx.databinding.BaseObservable;

import com.dramevan.NBNTV.R;

import app.util.FeeFormatter;

import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.ServiceSubscriptionState;
import tv.privara.aca.common.FormatUtils;

public class ServiceItemViewModel extends BaseObservable {
    public ChannelService service;

    public ServiceItemViewModel(ChannelService service) {
        this.service = service;
    }

    public String getChannelsCountText() {
        if (service == null) {
            return "";
        }

        return FormatUtils.getQuantityString(R.plurals.channels_count,
                service.getChannels().size());
    }

    public String getServiceName() {
        if (service == null) {
            return "";
        }

        return service.getName();
    }

    public String getServiceDescription() {
        if (service == null) {
            return "";
        }

        return FeeFormatter.formatSubscriptionFee(service.getService());
    }

    /**
     * Assumes service.getService() is non-null whenever a service is set; the same holds for
     * isSubscribed2.
     */
    public ServiceSubscriptionState getSubscriptionState2() {
        if (service == null) {
            return null;
        }

        return service.getService().getSubscriptionState();
    }

    public boolean isSubscribed2() {
        if (service == null) {
            return false;
        }

        ServiceModel model = service.getService();
        // True when the model reports subscribed-or-not-allowed-to-unsubscribe; the subscription
        // state is consulted only if that check is false.
        return (model.isSubscribedOrNotAllowedUnsubscribe()
                || model.getSubscriptionState().isSubscribed());
    }

    public void setService(ChannelService service) {
        this.service = service;
        notifyChange();
    }

}
