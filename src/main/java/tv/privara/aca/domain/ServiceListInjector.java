/*
 * Dagger Android injector for VodServicesListFragment, with the abstract Builder a component
 * extends to produce it.
 */
package tv.privara.aca.domain;

import dagger.android.AndroidInjector;
import tv.privara.aca.app.mobile.ui.vod.servicelist.VodServicesListFragment;

public interface ServiceListInjector extends AndroidInjector<VodServicesListFragment> {
    abstract class Builder extends AndroidInjector.Builder<VodServicesListFragment> {
    }
}
