/*
 * Wires an AccountDetailsListener to household events and exposes the cache, preferences and
 * callback that the listener reads. start registers the listener and, unless delayed, runs the
 * check at once against the current household. stop only unregisters from household events and
 * leaves any cache subscriptions the listener still holds.
 */
package tv.privara.aca.app.mobile.startup

import tv.privara.aca.common.VodPrefs
import tv.privara.aca.domain.controller.playback.HouseholdController
import tv.privara.aca.domain.payment.AccountDetailsCache
import java.util.concurrent.TimeUnit

class AccountDetailsMonitor(
    val accountDetailsCache: AccountDetailsCache,
    val sharedPrefs: VodPrefs,
    private val authController: HouseholdController,
    val callback: (Boolean) -> Boolean
) {

    private val listener: AccountDetailsListener = AccountDetailsListener(this)

    fun start(delayed: Boolean) {
        authController.addListener(listener)
        if (!delayed) {
            listener.onHouseholdChanged(authController.household)
        }
    }

    fun stop() {
        authController.removeListener(listener)
    }

    companion object {

        val ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1)
    }
}
