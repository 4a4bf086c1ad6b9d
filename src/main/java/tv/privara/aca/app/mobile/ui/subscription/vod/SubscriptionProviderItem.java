/*
 * Row view model for one VOD provider. It derives the title, the fee subtitle, the service icon
 * and the subscription status icon from the provider's subscription service.
 */
package tv.privara.aca.app.mobile.ui.subscription.vod;

import android.text.TextUtils;

import com.dramevan.NBNTV.R;

import app.binding.util.ItemViewModel;
import app.util.FeeFormatter;

import tv.privara.aca.api.model.ServiceSubscriptionState;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.common.CommonUtils;

public class SubscriptionProviderItem extends ItemViewModel<VodProvider, SubscriptionVodProvidersPresenter> {

    public SubscriptionProviderItem(VodProvider provider, SubscriptionVodProvidersPresenter presenter) {
        super(provider, presenter);
    }

    public String getSubtitle() {
        return FeeFormatter.formatProviderFee(item);
    }

    public int getIconResId() {
        final String sign = item.getSubscriptionService().sign;
        // An empty or null sign skips the lookup and goes straight to the fallback icon.
        if (!TextUtils.isEmpty(sign)) {
            int id = CommonUtils.getDrawableId("ic_" + sign.toLowerCase());
            // The drawable name is "ic_" plus the sign in lower case, so the sign "ABC" looks up
            // "ic_abc". An id of 0 means the lookup found nothing, and the help icon is used
            // instead.
            if (id != 0)
                return id;
        }

        return R.drawable.hub_icon_help;
    }

    public String getTitle() {
        return item.getSubscriptionService().name;
    }

    public int getStatusIconResId() {
        // A subscribed provider shows the check-circle icon; any other provider shows ic_rub.
        return isSubscribed() ? R.drawable.ic_check_circle_outline : R.drawable.ic_rub;
    }

    public ServiceSubscriptionState getSubscriptionState() {
        return item.getSubscriptionService().getSubscriptionState();
    }

    public VodProvider getProvider() {
        return item;
    }

    public boolean isSubscribed() {
        return item.isSubscribed();
    }
}
