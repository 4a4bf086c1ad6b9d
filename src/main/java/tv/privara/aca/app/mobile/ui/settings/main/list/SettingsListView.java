/*
 * View side of the settings menu: opens one SettingsType with a back-stack flag.
 */
package tv.privara.aca.app.mobile.ui.settings.main.list;

import java.util.List;

import app.ui.loader.LoaderView;

public interface SettingsListView extends LoaderView<List<SettingsType>> {
    void showSettingsType(SettingsType settingsType, boolean clearBackStack);
}
