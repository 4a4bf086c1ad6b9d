/*
 * Dagger members injector that fills the two injected fields of an AutoPaymentListFragment: it
 * keeps one provider per field and, on injectMembers, takes a value from each provider and hands
 * it to a static setter that writes the fragment field directly.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments;

import dagger.MembersInjector;
import javax.inject.Provider;
import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class BalanceFragmentMembersInjector
        implements MembersInjector<AutoPaymentListFragment> {
    private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;
    private final Provider<AutoPaymentsPresenter> presenterProvider;

    public BalanceFragmentMembersInjector(Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider, Provider<AutoPaymentsPresenter> presenterProvider) {
        this.childFragmentInjectorProvider = childFragmentInjectorProvider;
        this.presenterProvider = presenterProvider;
    }


    public static void injectChildFragmentInjector(
            AutoPaymentListFragment instance,
            DispatchingAndroidInjector<Fragment> childFragmentInjector) {
        instance.childFragmentInjector = childFragmentInjector;
    }

    public static void injectPresenter(
            AutoPaymentListFragment instance, AutoPaymentsPresenter presenter) {
        instance.autoPaymentListPresenter = presenter;
    }

    @Override
    public void injectMembers(AutoPaymentListFragment instance) {
        // The child fragment injector is assigned before the presenter; each call pulls from the
        // provider anew, so whether fragments share a presenter depends on that provider's scope.
        injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
        injectPresenter(instance, presenterProvider.get());
    }
}
