/*
 * Formats money and account text for display. Prices use the shared DecimalFormat followed by the
 * household's currency symbol, looked up as a string resource; subscription fees are shown as
 * whole numbers with a per-day or per-month suffix.
 */
package app.util;

import android.content.res.Resources;

import com.dramevan.NBNTV.R;

import java.text.DecimalFormat;

import app.databinding.layouts.App;

import tv.privara.aca.api.model.Household;
import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.ServiceSubscriptionState;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.app.mobile.ui.subscription.SubscriptionText;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.SettingsController;

public class FeeFormatter extends FormatUtils {
    public static String getCurrencySymbol() {
        String symbol = "";
        String currency = null;

        // An empty symbol is returned when there is no household or it has no currency.
        Household household = App.getControllerManager().getHousehold();
        if ((household != null) && ((currency = household.getCurrency()) != null)) {
            try {
                String pkgName = App.getAppContext().getPackageName();
                Resources res = App.getAppContext().getResources();
                // The resource name comes from the lower-cased code, e.g. USD gives currency_usd;
                // an unknown name yields id 0, getString then throws NotFoundException, and the
                // symbol stays empty.
                int id = res.getIdentifier("currency" + "_" + currency.toLowerCase(), "string", pkgName);
                symbol = res.getString(id);
            } catch (Resources.NotFoundException e) {
                Logger.logError(Logger.UTIL, "Currency code not found, code = ", currency);
            }
        }

        return symbol;
    }

    public static String getHouseholdStatus(final Household household) {
        // household must not be null; the status is matched ignoring case, and any other or null
        // status yields an empty string.
        String status = household.getStatus();
        if (status != null) {
            if (status.equalsIgnoreCase("Active")) {
                return FormatUtils.getString(R.string.household_active_status);
            } else if (status.equalsIgnoreCase("Suspended")) {
                return FormatUtils.getString(R.string.household_suspended_status);
            }
        }

        return "";
    }

    private static String formatFee(ServiceModel.FeeType feeType, double fee) {
        // the formatted price is not used; the fee is shown as a whole number
        formatPrice(fee);
        // The cast truncates rather than rounds, so a fee of 9.99 is shown as 9; any fee type
        // other than per-day gets the monthly suffix.
        if (feeType == ServiceModel.FeeType.SubscriptionPerDay) {
            return (int) fee + " руб/день";
        }
        return (int) fee + " руб/мес";
    }

    public static String formatSubscriptionFee(final ServiceModel serviceModel) {
        return formatFee(serviceModel.getDefaultSubscriptionFeeType(), serviceModel.getDefaultSubscriptionPrice().doubleValue());
    }

    public static String formatProviderFee(final VodProvider provider) {
        if (provider != null) {
            // A null provider yields an empty string instead of a fee.
            return formatFee(provider.getDefaultSubscriptionFeeType(), provider.getDefaultSubscriptionPrice().doubleValue());
        }
        return "";
    }

    public static String formatTimeout(final SettingsController.NotificationTimeout timeout) {
        return FormatUtils.formatString(R.string.timeout_sec, timeout.getValue()).toLowerCase();
    }

    public static SubscriptionText getSubscriptionStateStyle(final ServiceSubscriptionState state) {
        return SubscriptionText.Factory.fromSubscriptionState(state);
    }

    public static String formatPrice(final double price){
        return formatPriceWithOption(price, false);
    }

    private static String formatPriceWithOption(final double price, final boolean force){
        final DecimalFormat format = CommonUtils.getDecimalFormat(force);
        if (!force) {
            // Whole values drop the fraction, so 5.0 becomes 5, while other values get at least
            // two fraction digits, so 5.5 becomes 5.50; the currency symbol then follows after a
            // space.
            format.setMinimumFractionDigits(price == (long) price ? 0 : 2);
        }
        return appendCurrency(format.format(price));
    }

    private static String appendCurrency(final String formatted){
        return concat(formatted, " ", getCurrencySymbol());
    }
}
