/*
 * Two-tab pager for channel packages and video providers, nested inside a subscriptions parent
 * fragment. onViewCreated registers SubscriptionsPageListener, which keeps currentTab in step with
 * the pager, and SubscriptionsPagerAdapter, which creates the tab fragments and stores them in
 * servicesFragment and providersFragment. Selection callbacks from those tabs are passed up to the
 * parent only when they come from the tab currently shown. The parent must implement both callback
 * interfaces, or the casts throw ClassCastException.
 */
package tv.privara.aca.app.mobile.ui.subscription2;

import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Slide;
import android.view.View;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.app.mobile.TabsFragment;
import tv.privara.aca.app.mobile.ui.subscription.services.ChannelServicesFragment;
import tv.privara.aca.app.mobile.ui.subscription.vod.SubscriptionVodProvidersFragment;

public class SubscriptionsTabsFragment extends TabsFragment
        implements ChannelServicesFragment.ServicesHost, SubscriptionVodProvidersFragment.OnProviderSelectedListener {

    public static SubscriptionsTabsFragment newForService(long serviceId) {
        SubscriptionsTabsFragment fragment = new SubscriptionsTabsFragment();
        Bundle args = new Bundle();
        args.putLong("service", serviceId);
        fragment.setArguments(args);

        return fragment;
    }

    public static SubscriptionsTabsFragment newForProvider(String providerName) {
        SubscriptionsTabsFragment fragment = new SubscriptionsTabsFragment();
        Bundle args = new Bundle();
        args.putString("provider", providerName);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Set by SubscriptionsPagerAdapter.getItem and read by SubscriptionsPageListener.
     */
    ChannelServicesFragment servicesFragment;
    SubscriptionVodProvidersFragment providersFragment;
    // from SubscriptionsPageListener
    int currentTab = 0;

    @Override
    public boolean isAutoSelect() {
        //noinspection ConstantConditions
        return ((ChannelServicesFragment.ServicesHost) getParentFragment()).isAutoSelect();
    }

    @Override
    public void onServiceSelected(ChannelService service, boolean toBackStack) {
        // Only the visible tab may drive the detail pane, so a call made while tab 1 is current is
        // ignored.
        if (currentTab == 0) {
            //noinspection ConstantConditions
            ((ChannelServicesFragment.ServicesHost) getParentFragment()).onServiceSelected(service, toBackStack);
        }
    }

    @Override
    public void onProviderSelected(VodProvider provider, boolean toBackStack) {
        if (currentTab == 1) {
            //noinspection ConstantConditions
            ((SubscriptionVodProvidersFragment.OnProviderSelectedListener) getParentFragment()).onProviderSelected(provider, toBackStack);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slide exists only from API 21, so older releases get no custom transitions. The app bar
        // is excluded so it stays still while the content slides in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.excludeTarget(R.id.app_bar_layout, true);
            setEnterTransition(slide);

            Fade fade = new Fade();
            setReenterTransition(fade);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is added before setCurrentItem below, so it sees that selection and
        // currentTab becomes 1, which lets provider selections through.
        viewPager.addOnPageChangeListener(new SubscriptionsPageListener(this));
        setPagerAdapter(new SubscriptionsPagerAdapter(this, getChildFragmentManager()));

        // Runs only on first creation; after a restore the pager keeps the tab the user left.
        if (savedInstanceState == null
                && getArguments() != null
                && getArguments().containsKey("provider")) {
            viewPager.setCurrentItem(1);
        }
    }
}
