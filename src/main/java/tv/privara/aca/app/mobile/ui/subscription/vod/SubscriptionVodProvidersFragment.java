/*
 * Hosts the manually subscribable provider list. It passes the remembered provider key from its
 * arguments to the adapter, which is both its view and its loader view. On creation it records a
 * screen visit. Parents get selections through the nested listener interface, and can force a
 * selection by calling submitSelection.
 */
package tv.privara.aca.app.mobile.ui.subscription.vod;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dramevan.NBNTV.R;

import app.ui.loader.BaseBindingFragment;
import app.ui.loader.LoaderView;
import app.mvp.view.MvpView;

import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.domain.controller.ChannelTimingLogger;

public class SubscriptionVodProvidersFragment extends BaseBindingFragment<SubscriptionVodProvidersPresenter> {

    public static SubscriptionVodProvidersFragment newInstance(String remindKey) {
        Bundle arguments = new Bundle();
        // The key may be null; createPresenterFactory then passes null to the adapter.
        arguments.putString("provider", remindKey);

        SubscriptionVodProvidersFragment fragment = new SubscriptionVodProvidersFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected MvpView createView() {
        return createPresenterFactory();
    }

    @Override
    protected LoaderView<?> createPresenterFactory() {
        // Missing arguments and a missing key both give null, which means no remembered selection.
        return new SubscriptionVodProvidersAdapter(this, presenter,
                getArguments() != null && getArguments().containsKey("provider") ? getArguments().getString("provider") : null);
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        injector.injectSubscriptionVodProvidersFragment(this);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.subscription_vod_providers_list_fragment;
    }

    /**
     * Selects the remembered provider, or the first one, even when no key was remembered. It needs
     * the view to exist already, because getViewInstance is cast to the adapter.
     */
    public void submitSelection() {
        ((SubscriptionVodProvidersAdapter) getViewInstance()).restoreSelection();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelTimingLogger.INSTANCE.trackScreen("SUBSCRIPTIONS_VOD");
    }

    /**
     * The second argument carries the adapter's restoreSelection flag: true for automatic restores
     * and false for user clicks.
     */
    public interface OnProviderSelectedListener {
        void onProviderSelected(VodProvider provider, boolean isSubscribed);
    }
}
