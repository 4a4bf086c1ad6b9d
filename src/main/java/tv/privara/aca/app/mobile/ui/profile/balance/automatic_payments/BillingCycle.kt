/*
 * Billing intervals, each held as a whole number of seconds plus a label string resource. Every
 * value is a multiple of 604800 seconds, which is one week.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments

import androidx.annotation.StringRes
import com.dramevan.NBNTV.R

enum class BillingCycle(val seconds: Int, @StringRes val labelResId: Int) {
    ONE_WEEK(604800, R.string.one_week),
    TWO_WEEK(1209600, R.string.two_week),
    THREE_WEEK(1814400, R.string.three_week),
    ONE_MONTH(2419200, R.string.one_month),
    HALF_MONTH(3628800, R.string.half_month),
    TWO_MONTH(4838400, R.string.two_month);

    companion object {
        /**
         * Reverse of seconds, matching exact values only. For example, 1814400 gives THREE_WEEK,
         * while null or any other number, such as 86400, throws IllegalArgumentException.
         */
        fun fromSeconds(seconds: Int?) = when (seconds) {
            604800 -> ONE_WEEK
            1209600 -> TWO_WEEK
            1814400 -> THREE_WEEK
            2419200 -> ONE_MONTH
            3628800 -> HALF_MONTH
            4838400 -> TWO_MONTH
            else -> throw IllegalArgumentException("Can't find interval $seconds")
        }
    }
}
