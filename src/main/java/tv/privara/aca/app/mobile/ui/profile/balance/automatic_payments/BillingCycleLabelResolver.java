package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments;

import com.dramevan.NBNTV.R;

public final class BillingCycleLabelResolver {

    /**
     * Null, or any value that fromSeconds rejects with an exception, yields the blank string.
     */
    public static final int labelResource(Integer num) {
        if (num == null) {
            return R.string.blank;
        }
        try {
            return BillingCycle.Companion.fromSeconds(num).getLabelResId();
        } catch (Exception e) {
            return R.string.blank;
        }
    }
}
