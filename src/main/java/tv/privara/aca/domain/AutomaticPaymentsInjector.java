/*
 * Dagger Android injector for AutoPaymentListFragment, with the abstract Builder that a component
 * extends to produce it.
 */
package tv.privara.aca.domain;

import dagger.android.AndroidInjector;
import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.AutoPaymentListFragment;

public interface AutomaticPaymentsInjector extends AndroidInjector<AutoPaymentListFragment> {
    abstract class Builder extends AndroidInjector.Builder<AutoPaymentListFragment> {
    }
}
