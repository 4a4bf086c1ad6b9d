/*
 * Dagger Android injector for MigratedUserDialog, with the abstract Builder a component extends.
 */
package tv.privara.aca.domain;

import dagger.android.AndroidInjector;
import tv.privara.aca.app.mobile.ui.auth.MigratedUserDialog;

public interface UiScreenInjector extends AndroidInjector<MigratedUserDialog> {
    abstract class Builder extends AndroidInjector.Builder<MigratedUserDialog> {
    }
}
