package com.dramevan.NBNTV.payments;

import com.dramevan.NBNTV.R;

import java.util.concurrent.TimeUnit;

import tv.privara.frontstagesdk.util.TextHelper;

/**
 * Billing cycle options with their intervals in seconds.
 */
public enum BillingCycle {
    /**
     * Intervals are seconds held as int: 7 days = 604800, and the longest, 56 days = 4838400, fits
     * easily. Names are read and upper-cased once, when the enum loads.
     */
    ONE_WEEK(TextHelper.getString(R.string.one_week).toUpperCase(), (int)TimeUnit.DAYS.toSeconds(7)),
    TWO_WEEK(TextHelper.getString(R.string.two_week).toUpperCase(), (int)TimeUnit.DAYS.toSeconds(14)),
    THREE_WEEK(TextHelper.getString(R.string.three_week).toUpperCase(), (int)TimeUnit.DAYS.toSeconds(21)),

    /**
     * A month here is 28 days; HALF_MONTH is 42 = 1.5 × 28 and TWO_MONTH is 56. An interval of 30
     * days matches no value.
     */
    ONE_MONTH(TextHelper.getString(R.string.one_month).toUpperCase(), (int)TimeUnit.DAYS.toSeconds(28)),
    HALF_MONTH(TextHelper.getString(R.string.one_half_month).toUpperCase(), (int)TimeUnit.DAYS.toSeconds(42)),
    TWO_MONTH(TextHelper.getString(R.string.two_month).toUpperCase(), (int)TimeUnit.DAYS.toSeconds(56));

    private String name;
    private int timeValue;

    BillingCycle(String name, int timeValue) {
        this.timeValue = timeValue;
        this.name = name;
    }

    /**
     * Returns BillingCycle enum value from its display name.
     * @param name display name
     * @return BillingCycle enum or null if no value has this name
     */
    public static BillingCycle findByName(String name) {
        BillingCycle[] billingCycles = BillingCycle.values();
        for (BillingCycle billingCycle : billingCycles) {
            // The argument is compared with the upper-cased name; a null argument matches nothing
            // and gives null.
            if (billingCycle.name.equals(name)) {
                return billingCycle;
            }
        }
        return null;
    }

    /**
     * Returns BillingCycle enum value from time in seconds.
     * @param time time of enum
     * @return BillingCycle enum or null if no value has this time
     */
    public static BillingCycle findByTime(int time) {
        BillingCycle[] billingCycles = BillingCycle.values();
        for (BillingCycle billingCycle : billingCycles) {
            // Exact match only; the first value in declaration order wins.
            if (billingCycle.timeValue == time) {
                return billingCycle;
            }
        }
        return null;
    }

    /**
     * Returns display name.
     * @return display name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns time value in seconds.
     * @return time value in seconds
     */
    public int getTimeValue() {
        return timeValue;
    }
}
