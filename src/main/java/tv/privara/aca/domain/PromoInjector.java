/*
 * Dagger Android injector for ServiceSubscriptionFragment, with the abstract Builder a component
 * extends to produce it.
 */
package tv.privara.aca.domain;

import dagger.android.AndroidInjector;
import tv.privara.aca.app.mobile.ui.mainassets.ServiceSubscriptionFragment;

public interface PromoInjector extends AndroidInjector<ServiceSubscriptionFragment> {
    abstract class Builder extends AndroidInjector.Builder<ServiceSubscriptionFragment> {
    }
}
