/*
 * Hands out a new ExpiringPreferences, built with no arguments, on each call.
 */
package tv.privara.aca.domain.controller.di;

import tv.privara.aca.domain.channels.ExpiringPreferences;

public class PreferencesModule {

    public ExpiringPreferences provideExpiringPreferences() {
        return new ExpiringPreferences();
    }
}
