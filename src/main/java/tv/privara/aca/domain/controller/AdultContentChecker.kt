/*
 * Tracks the adult-content lock for the household's main member: a temporary unlock that lapses
 * after an hour, a one-time first-show flag mirrored in VodPrefs, and the member's pin and
 * parental level held by MemberCache. Changing the level or the pin first relocks, then writes to
 * MemberCache, and level changes also call requestCurrent on the household cache. The main
 * member's parentLevel decides the answers: LEVEL_18_PLUS means enabled, LEVEL_16_PLUS means
 * active, and -1 is written when either is turned off.
 */
package tv.privara.aca.domain.controller

import tv.privara.aca.api.model.Member
import tv.privara.aca.api.model.ParentalRating
import tv.privara.aca.common.Logger
import tv.privara.aca.common.VodPrefs
import tv.privara.aca.domain.channels.MemberCache
import tv.privara.aca.domain.controller.playback.HouseholdCache

class AdultContentChecker(
        private val sharedPrefs: VodPrefs,
        private val membersCache: MemberCache,
        private val reloginHouseholdHolder: HouseholdCache
) : SettingsStore {

    private var unlocked = false
    private var unlockedAt: Long = 0
    /**
     * One hour; isFirstRun compares the time since unlockedAt against it.
     */
    private val unlockTimeoutMillis: Long = 3600000
    private var pinRequired: Boolean = false

    init {
        pinRequired = sharedPrefs.isPinFirstShow()
    }

    private fun applyParentLevel(level: Int) {
        setActive(false)
        membersCache.setParentLevel(level)
        reloginHouseholdHolder.requestCurrent()
    }

    private fun clearPinRequired() {
        pinRequired = false
        sharedPrefs.setPinFirstShow(pinRequired)
    }

    override fun isFirstRun(): Boolean {
        // Unlocked at 10:00 and checked at 11:00 or later, the unlock lapses and stays false until
        // setActive(true) is called again.
        if (System.currentTimeMillis() - unlockedAt >= unlockTimeoutMillis) {
            unlocked = false
        }
        return unlocked
    }

    // Any pin is accepted while the main member has none
    override fun isValidKey(pinCode: String): Boolean {
        val pin = getValue()
        return pin == null || pin == pinCode
    }

    /**
     * With check true it returns true only once: the first call clears pinRequired and saves false
     * to prefs, and later calls return false. With check false it only reads the flag.
     */
    override fun setFlagAndGet(check: Boolean): Boolean {
        return if (check) {
            if (pinRequired) {
                clearPinRequired()
                true
            } else {
                false
            }
        } else {
            pinRequired
        }
    }

    override fun setValue(pinCode: String) {
        setActive(false)
        membersCache.setPin(pinCode)
        clearPinRequired()
    }

    override fun setEnabled(enabled: Boolean) {
        setActive(false)
        val level = if (enabled) ParentalRating.LEVEL_18_PLUS else -1
        applyParentLevel(level)
    }

    override fun isEnabled(): Boolean {
        val member = membersCache.getMainMember()
        Logger.logWarn(Logger.CONTROLLER, member == null,
                "No main member")
        return member != null && member.parentLevel == ParentalRating.LEVEL_18_PLUS
    }

    override fun setVisible(visible: Boolean) {
        val level = if (visible) ParentalRating.LEVEL_16_PLUS else -1
        applyParentLevel(level)
    }

    override fun isVisible(): Boolean {
        return membersCache.getMainMember() != null
    }

    override fun getValue(): String? {
        return with(membersCache.getMainMember()) {
            this?.pin
        }
    }

    override fun setActive(active: Boolean) {
        unlockedAt = if (active) System.currentTimeMillis() else 0
        unlocked = active
    }

    override fun isActive(): Boolean {
        val member = membersCache.getMainMember()
        return member == null || member.parentLevel == ParentalRating.LEVEL_16_PLUS
    }
}
