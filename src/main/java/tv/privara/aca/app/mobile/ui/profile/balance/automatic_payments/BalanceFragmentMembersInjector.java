package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/**
 * Static setters that write injected dependencies straight into the fragment's fields, so those
 * fields must stay reachable from this package.
 */
public final class BalanceFragmentMembersInjector
        implements e.b_2<AutoPaymentListFragment> {

    public static void injectChildFragmentInjector(
            AutoPaymentListFragment instance,
            DispatchingAndroidInjector<Fragment> childFragmentInjector) {
        instance.childFragmentInjector = childFragmentInjector;
    }

    public static void injectPresenter(
            AutoPaymentListFragment instance, AutoPaymentsPresenter presenter) {
        instance.presenter = presenter;
    }
}
