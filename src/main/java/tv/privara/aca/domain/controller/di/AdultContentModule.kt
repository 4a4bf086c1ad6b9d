/*
 * Factory that wraps the given SettingsStore in a new AdultContentGuard, creating a fresh guard on
 * every call.
 */
package tv.privara.aca.domain.controller.di

import tv.privara.aca.domain.controller.AdultContentGuard
import tv.privara.aca.domain.controller.SettingsStore

internal class AdultContentModule {

    fun createAdultContentFilter(iAdultContentCheck: SettingsStore): AdultContentGuard {
        return AdultContentGuard(iAdultContentCheck)
    }

}
