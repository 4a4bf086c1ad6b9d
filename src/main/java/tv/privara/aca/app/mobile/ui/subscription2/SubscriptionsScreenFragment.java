/*
 * Master-detail screen for subscriptions. Its list side is a SubscriptionsTabsFragment built by
 * createListFragment with the same service or provider argument, and selections made in that list
 * come back here through the ServicesHost and OnProviderSelectedListener callbacks. Each callback
 * builds a detail fragment and passes it to showInPane along with a back-stack name.
 */
package tv.privara.aca.app.mobile.ui.subscription2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.app.mobile.MasterDetailFragment;
import tv.privara.aca.app.mobile.ui.DefaultScreenFactory;
import tv.privara.aca.app.mobile.ui.subscription.channels.ChannelDetailsContainerFragment;
import tv.privara.aca.app.mobile.ui.subscription.channels.ChannelServiceDetailsFragment;
import tv.privara.aca.app.mobile.ui.subscription.services.ChannelServicesFragment;
import tv.privara.aca.app.mobile.ui.mainassets.VodSubscriptionFragment;
import tv.privara.aca.app.mobile.ui.subscription.vod.SubscriptionVodProvidersFragment;
import tv.privara.aca.common.FormatUtils;

public class SubscriptionsScreenFragment extends MasterDetailFragment
        implements ChannelServicesFragment.ServicesHost, SubscriptionVodProvidersFragment.OnProviderSelectedListener {

    /**
     * The argument is handed on to the tabs fragment by createListFragment.
     */
    public static SubscriptionsScreenFragment newForService(long serviceId) {
        SubscriptionsScreenFragment fragment = new SubscriptionsScreenFragment();
        Bundle args = new Bundle();
        args.putLong("service", serviceId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Stores the provider name under "provider"; createListFragment turns it into a tabs fragment
     * that starts on the video tab.
     */
    public static SubscriptionsScreenFragment newForProvider(String providerName) {
        SubscriptionsScreenFragment fragment = new SubscriptionsScreenFragment();
        Bundle args = new Bundle();
        args.putString("provider", providerName);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public boolean isAutoSelect() {
        return isDetailContentPresent();
    }

    @Override
    public void onServiceSelected(ChannelService service, boolean toBackStack) {
        // With a detail pane present the service details are shown directly, otherwise the
        // container fragment is used. Both get the service id, so service.getService() must be
        // non-null.
        Fragment detailFragment = DefaultScreenFactory.createFragmentWithId(
                isDetailContentPresent() ? ChannelServiceDetailsFragment.class : ChannelDetailsContainerFragment.class,
                service.getService().id);

        // The name combines type and id; for example, service id 42 gives "Service 42".
        showInPane(detailFragment, toBackStack, "Service " + service.getService().id);
    }

    @Override
    public void onProviderSelected(VodProvider provider, boolean toBackStack) {
        final Fragment detailFragment = VodSubscriptionFragment.newInstance(
                provider.getKey(), isDetailContentPresent());

        showInPane(detailFragment, toBackStack, "VodProvider " + provider.getKey());
    }

    @Override
    protected Fragment createListFragment() {
        Bundle args = getArguments();
        // "service" is checked before "provider", so it wins if both keys were present. With no
        // arguments the tabs open on their defaults.
        if (args != null && args.containsKey("service")) {
            return SubscriptionsTabsFragment
                    .newForService(args.getLong("service"));
        } else if (args != null && args.containsKey("provider")) {
            return SubscriptionsTabsFragment
                    .newForProvider(args.getString("provider"));
        } else {
            return new SubscriptionsTabsFragment();
        }
    }

    @Override
    protected String getToolbarTitle() {
        return FormatUtils.getString(R.string.subscriptions_subscriptions);
    }
}
