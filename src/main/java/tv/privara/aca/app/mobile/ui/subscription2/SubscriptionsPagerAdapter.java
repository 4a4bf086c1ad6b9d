/*
 * Supplies the two subscription tabs, channel packages at position 0 and video providers at 1,
 * with their titles. Each fragment it creates is also stored on the host so
 * SubscriptionsTabsFragment and SubscriptionsPageListener can call into it.
 */
package tv.privara.aca.app.mobile.ui.subscription2;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.subscription.services.ChannelServicesFragment;
import tv.privara.aca.app.mobile.ui.subscription.vod.SubscriptionVodProvidersFragment;
import tv.privara.aca.common.FormatUtils;

class SubscriptionsPagerAdapter extends FragmentStatePagerAdapter {

    final SubscriptionsTabsFragment host;

    SubscriptionsPagerAdapter(SubscriptionsTabsFragment host, FragmentManager fm) {
        super(fm);
        this.host = host;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return FormatUtils.getString(position == 0
                ? R.string.subscriptions_tv_packages
                : R.string.subscriptions_video);
    }

    /**
     * FragmentStatePagerAdapter calls this only when it needs a new instance; fragments restored
     * from saved state skip it, leaving the host references unset.
     */
    @Override
    public Fragment getItem(int position) {
        host.getScreenFactory();

        if (position == 0) {
            // A "service" argument preselects that service id, and without one a default fragment
            // is created. The provider branch below works the same way with the "provider" string.
            host.servicesFragment = host.getArguments() != null
                    && host.getArguments().containsKey("service")
                    ? ChannelServicesFragment
                    .newInstance(host.getArguments().getLong("service"))
                    : new ChannelServicesFragment();

            return host.servicesFragment;
        } else {
            host.providersFragment = host.getArguments() != null
                    && host.getArguments().containsKey("provider")
                    ? SubscriptionVodProvidersFragment
                    .newInstance(host.getArguments().getString("provider"))
                    : new SubscriptionVodProvidersFragment();

            return host.providersFragment;
        }
    }
}
