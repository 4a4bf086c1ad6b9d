/*
 * Dagger Android injector for CreditCardListFragment, with the abstract Builder a component
 * extends to produce it.
 */
package tv.privara.aca.domain;

import dagger.android.AndroidInjector;
import tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list.CreditCardListFragment;

public interface CreditCardListScreenInjector extends AndroidInjector<CreditCardListFragment> {
    abstract class Builder extends AndroidInjector.Builder<CreditCardListFragment> {
    }
}
