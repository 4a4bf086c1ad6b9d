/*
 * Loader that supplies the settings list from SettingsController. load(callback) hands
 * controller.getSettingsTypes() to the callback within the same call, while the no-argument load()
 * does nothing.
 */
package tv.privara.aca.app.mobile.ui.settings.main.list;

import java.util.List;

import app.ui.loader.PresenterLoader;
import tv.privara.aca.domain.SettingsController;

class SettingsTypesLoader implements PresenterLoader.Loader<List<SettingsType>> {
    final SettingsController controller;

    SettingsTypesLoader(SettingsController controller){
        this.controller = controller;
    }

    @Override
    public void load() {}

    @Override
    public void load(PresenterLoader.Loader.LoadCallback<List<SettingsType>> loadCallback) {
        loadCallback.onResult(this.controller.getSettingsTypes());
    }
}
