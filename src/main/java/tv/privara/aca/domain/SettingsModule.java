/*
 * Keeps the SettingsStore passed to its constructor and wraps it in a new SettingsController on
 * each provideSettingsController call.
 */
package tv.privara.aca.domain;

public class SettingsModule {

    private SettingsController.SettingsStore settings;

    public SettingsModule(SettingsController.SettingsStore settings) {
        this.settings = settings;
    }

    SettingsController provideSettingsController() {
        return new SettingsController(settings);
    }


}
