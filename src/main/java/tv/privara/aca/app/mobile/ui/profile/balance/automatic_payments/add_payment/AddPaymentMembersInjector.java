package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/**
 * Static setters for dependency injection that assign the fields directly, so both fields must
 * stay visible within this package.
 */
public final class AddPaymentMembersInjector
        implements e.b_2<AddAutoPaymentFragment> {

    public static void injectSupportFragmentInjector(
            AddAutoPaymentFragment instance,
            DispatchingAndroidInjector<Fragment> supportFragmentInjector) {
        instance.supportFragmentInjector = supportFragmentInjector;
    }

    public static void injectPresenter(AddAutoPaymentFragment instance,
            AddPaymentPresenter presenter) {
        instance.presenter = presenter;
    }
}
