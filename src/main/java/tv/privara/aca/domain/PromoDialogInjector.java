/*
 * Dagger Android injector for VodSubscriptionFragment, with the abstract Builder a component
 * extends to produce it.
 */
package tv.privara.aca.domain;

import dagger.android.AndroidInjector;
import tv.privara.aca.app.mobile.ui.mainassets.VodSubscriptionFragment;

public interface PromoDialogInjector extends AndroidInjector<VodSubscriptionFragment> {
    abstract class Builder extends AndroidInjector.Builder<VodSubscriptionFragment> {
    }
}
