/*
 * Declares an empty package-private class with no members or behavior.
 */
package tv.privara.aca.app.mobile.ui.settings.main.list;

class SettingsListPlaceholder {
}
