/*
 * Dagger Android injector contract for AcaActivity, plus its abstract builder subclass.
 */
package tv.privara.aca.domain;

import dagger.android.AndroidInjector;
import tv.privara.aca.app.mobile.AcaActivity;

public interface AcaActivityInjector extends AndroidInjector<AcaActivity> {
    abstract class Builder extends AndroidInjector.Builder<AcaActivity> {
    }
}
