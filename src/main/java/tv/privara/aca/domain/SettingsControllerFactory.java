/*
 * Supplies SettingsController instances through Dagger's Factory interface. get() passes the
 * stored SettingsModule to provideSettingsController, which goes through
 * provideCheckedSettingsController to call the module's provider. SettingsModule builds a new
 * controller on each call, so each get() yields a fresh instance.
 */
package tv.privara.aca.domain;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsControllerFactory implements
        Factory<SettingsController> {

    private final SettingsModule module;

    public SettingsControllerFactory(SettingsModule module) {
        this.module = module;
    }


    public static SettingsControllerFactory create(final SettingsModule module) {
        return new SettingsControllerFactory(module);
    }


    public static SettingsController provideSettingsController(final SettingsModule instance) {
        return provideCheckedSettingsController(instance);
    }

    public static SettingsController provideCheckedSettingsController(final SettingsModule instance) {
        // checkNotNull throws NullPointerException with this message when the module returns null,
        // so a non-null controller is the only possible result.
        return Preconditions.checkNotNull(instance.provideSettingsController() ,
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SettingsController get() {
        return provideSettingsController(module);
    }

}
