/*
 * Factory that builds the SettingsStore as an AdultContentChecker over preferences, the member
 * cache and the household cache, returning a new instance on each call.
 */
package tv.privara.aca.domain.controller.di

import tv.privara.aca.common.VodPrefs
import tv.privara.aca.domain.channels.MemberCache
import tv.privara.aca.domain.controller.AdultContentChecker
import tv.privara.aca.domain.controller.SettingsStore
import tv.privara.aca.domain.controller.playback.HouseholdCache

internal class SessionModule2 {

    fun createAdultContentCheck(sharedPrefs: VodPrefs, membersCache: MemberCache, reloginHouseholdHolder: HouseholdCache): SettingsStore {
        return AdultContentChecker(sharedPrefs, membersCache, reloginHouseholdHolder)
    }

}
