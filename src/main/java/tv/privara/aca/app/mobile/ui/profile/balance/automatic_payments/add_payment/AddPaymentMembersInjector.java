/*
 * Dagger members injector for AddAutoPaymentFragment: two providers are stored at construction,
 * and injectMembers reads each once and passes the value to a static setter that assigns the
 * fragment's field.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment;

import dagger.MembersInjector;
import javax.inject.Provider;
import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class AddPaymentMembersInjector
        implements MembersInjector<AddAutoPaymentFragment> {
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;
    private final Provider<AddPaymentPresenter> presenterProvider;

    public AddPaymentMembersInjector(Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider, Provider<AddPaymentPresenter> presenterProvider) {
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
        this.presenterProvider = presenterProvider;
    }


    public static void injectSupportFragmentInjector(
            AddAutoPaymentFragment instance,
            DispatchingAndroidInjector<Fragment> supportFragmentInjector) {
        // The value arriving as supportFragmentInjector lands in the fragment's
        // childFragmentInjector field.
        instance.childFragmentInjector = supportFragmentInjector;
    }

    public static void injectPresenter(AddAutoPaymentFragment instance,
            AddPaymentPresenter presenter) {
        instance.addAutoAutoPaymentPresenter = presenter;
    }

    @Override
    public void injectMembers(AddAutoPaymentFragment instance) {
        // The injector is set first and the presenter second; a fresh get() on each injection
        // leaves any sharing of the presenter to the provider's scope.
        injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
        injectPresenter(instance, presenterProvider.get());
    }
}
