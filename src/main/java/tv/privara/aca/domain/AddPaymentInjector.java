/*
 * Dagger Android injector for AddAutoPaymentFragment; the nested abstract Builder is subclassed by
 * a component to create it.
 */
package tv.privara.aca.domain;

import dagger.android.AndroidInjector;
import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment.AddAutoPaymentFragment;

public interface AddPaymentInjector extends AndroidInjector<AddAutoPaymentFragment> {
    abstract class Builder extends AndroidInjector.Builder<AddAutoPaymentFragment> {
    }
}
