/*
 * Runs a one-shot check of account details when a suspended household is seen, at most once a day.
 * On such a household it clears the monitor's account details cache and subscribes for both value
 * and change callbacks. The first value received removes both subscriptions, flags whether all
 * amounts are zero, and passes that flag to the monitor's callback. The show time is recorded only
 * if the callback returns true. A cache error also unsubscribes, and a household replacement
 * resets the show time so the next suspended household is checked at once.
 */
package tv.privara.aca.app.mobile.startup

import tv.privara.aca.api.model.AccountDetails
import tv.privara.aca.api.model.Household
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.domain.cache.base.KeyedCache
import tv.privara.aca.domain.cache.base.ValueCache
import tv.privara.aca.domain.controller.playback.HouseholdController

class AccountDetailsListener(
    private val monitor: AccountDetailsMonitor
) : HouseholdController.HouseholdListener, ValueCache.ValueCallback<AccountDetails?>, KeyedCache.CacheListener {

    override fun onStatusChanged() {
    }

    override fun onUserNameChanged(newUserName: String, userNameChanged: Boolean) {
    }

    override fun onValue(details: AccountDetails?) {
        // Single shot
        monitor.accountDetailsCache.removeListener(this as ValueCache.ValueCallback<AccountDetails?>)
        monitor.accountDetailsCache.removeListener(this as KeyedCache.CacheListener)
        if (details != null) {
            // Details count as empty only when monthly payment, balance, recommended payment and
            // active day are all exactly zero; null details skip the callback.
            val isEmpty = details.monthlyPayment == 0f && details.balance == 0f && details.recommendPayment == 0f && details.activeDay == 0
            if (monitor.callback(isEmpty)) {
                monitor.sharedPrefs.lastUserBlockedShowTime = System.currentTimeMillis()
            }
        }
    }

    override fun onHouseholdChanged(household: Household?) {
        // With a stored show time of zero, as after a household replacement, the elapsed time is
        // the whole epoch time, so the day check passes.
        if (household != null && household.isSuspended && System.currentTimeMillis() - monitor.sharedPrefs.lastUserBlockedShowTime > AccountDetailsMonitor.ONE_DAY_MILLIS) {
            monitor.accountDetailsCache.clear()
            monitor.accountDetailsCache.addListener(this as ValueCache.ValueCallback<AccountDetails?>)
            monitor.accountDetailsCache.addListener(this as KeyedCache.CacheListener)
        }
    }

    /**
     * Registers the value callback again on each cache change; onValue removes it after one value.
     */
    override fun onChanged(cache: KeyedCache<*, *>?) {
        monitor.accountDetailsCache.addListener(this as ValueCache.ValueCallback<AccountDetails?>)
    }

    override fun onError(code: ExceptionWithErrorCode?) {
        // Simply stop listening
        monitor.accountDetailsCache.removeListener(this as ValueCache.ValueCallback<AccountDetails?>)
        monitor.accountDetailsCache.removeListener(this as KeyedCache.CacheListener)
    }

    override fun onHouseholdReplaced(oldHousehold: Household?, newHousehold: Household?) {
        monitor.sharedPrefs.lastUserBlockedShowTime = 0
    }
}
