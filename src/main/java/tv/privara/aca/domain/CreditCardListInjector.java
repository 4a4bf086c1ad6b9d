/*
 * Dagger Android injector for AddCardWebFragment, with the abstract Builder a component extends to
 * produce it.
 */
package tv.privara.aca.domain;

import dagger.android.AndroidInjector;
import tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list.AddCardWebFragment;

public interface CreditCardListInjector extends AndroidInjector<AddCardWebFragment> {
    abstract class Builder extends AndroidInjector.Builder<AddCardWebFragment> {
    }
}
