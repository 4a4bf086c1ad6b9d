/*
 * Static text helpers for the UI. They look up string resources through the application context,
 * build prices with the logged-in household's currency name, format durations and playback error
 * codes, mask PIN input, build styled alert text and household summaries. Resource lookups by name
 * turn a missing entry into null or an empty string instead of throwing. timeToString shares one
 * static StringBuilder and Formatter, and the default wrap characters are built lazily under a
 * class lock.
 */
package tv.privara.frontstagesdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.Locale;
import java.util.regex.Pattern;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.model.ServiceModel;

public class TextHelper {

    public static final String ZERO = "0";
    public static final String ZERO_SPACE_DOT = "0 .";
    public static final String EMPTY_STRING = "";
    public static final String NULL_STRING = "null";
    public static final String DOT = ".";
    public static final String TWO_DOTS = "..";

    public static final String HTTP_SCHEME = "http://";
    public static final String HTTPS_SCHEME = "https://";
    
    /**
     * Bullet character that buildHiddenString repeats to mask each hidden character.
     */
    public static final String PIN_SYMBOL = "\u2022";

    public static final String LESS = "<";
    public static final String MORE = ">";
    public static final String OK = "OK";

    public static final char NL_CHAR = '\n';
    public static final char SPACE_CHAR = ' ';
    public static final char BACK_SLASH_CHAR = '\\';
    public static final char SLASH_CHAR = '/';
    public static final char AND_CHAR = '&';
    public static final char DOT_CHAR = '.';
    public static final char QUESTION_CHAR = '?';
    public static final char EQUAL_CHAR = '=';
    public static final char EXCLAMATION_CHAR = '!';
    public static final char COMMA_CHAR = ',';
    public static final char SEMICOLON_CHAR = ';';
    public static final char COLON_CHAR = ':';

    /**
     * Joined with a locale's language code, e.g. "de" gives "settings_language_name_de", for the
     * name lookup in getLanguageName.
     */
    private static final String LANGUAGE_SELECTOR_PREFIX = "settings_language_name_";

    public static boolean isEmpty(final String string) {
        return string == null || string.isEmpty();
    }

    /**
     * The comparison is case-sensitive and true when either string is a prefix of the other, so
     * ("abc","ab") and ("ab","abc") both match, and an empty string matches any non-null string.
     */
    public static boolean startsWithIc(final String whole, final String part) {
        return whole != null && part != null && (whole.startsWith(part) || part.startsWith(whole));
    }

    /**
     * Two nulls or the same reference are equal; otherwise the comparison ignores case, and null
     * never equals a non-null string.
     */
    public static boolean equalsIc(final String whole, final String part) {
        return (whole == part) ||
                (whole != null && whole.equalsIgnoreCase(part)) ||
                (part != null && part.equalsIgnoreCase(whole));
    }

    private static final Pattern EMAIL_PATTERN =
            Pattern.compile(
                    "([a-zA-Z0-9\\.\\-_]+)@(([a-zA-Z0-9\\-_]+\\.)+[a-zA-Z]{2,})"
            );

    public static boolean isValidEmail(final CharSequence email) {
        // matches() requires the whole input to fit the pattern, not just a substring.
        return !TextUtils.isEmpty(email) && EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * Digits, then optionally a dot with up to two digits. So "", "12.", ".5" and "3.14" match,
     * while "1.234" does not.
     */
    private static final Pattern TWO_DECIMAL_PATTERN = Pattern.compile("\\d*(\\.\\d{0,2})?");

    public static boolean isMaxTwoDigitsAfterDot(CharSequence text) {
        // text must not be null, because Pattern.matcher throws on null.
        return TWO_DECIMAL_PATTERN.matcher(text).matches();
    }

    public static String upperCaseString(String str) {
        // Null and empty input are returned unchanged; otherwise the default locale's upper-casing
        // is used.
        return (!TextUtils.isEmpty(str) ? str.toUpperCase() : str);
    }

    /**
     * Only -1, 0, 6, 12, 16 and 18 have labels; any other level gives an empty string.
     */
    public static String getMemberPrLevel(int prLevel) {
        int stringResId;
        switch (prLevel) {
            case -1:
                stringResId = R.string.member_pr_level_no_pin;
                break;
            case 0:
                stringResId = R.string.member_pr_level_0;
                break;
            case 6:
                stringResId = R.string.member_pr_level_6;
                break;
            case 12:
                stringResId = R.string.member_pr_level_12;
                break;
            case 16:
                stringResId = R.string.member_pr_level_16;
                break;
            case 18:
                stringResId = R.string.member_pr_level_18;
                break;
            default:
                return "";
        }
        return getString(stringResId);
    }

    /**
     * Unlike getMemberPrLevel there is no entry for 0, so 0 gives an empty string here.
     */
    public static String getPrLevelTitle(int prLevel) {
        int stringResId;
        switch (prLevel) {
            case -1:
                stringResId = R.string.pr_level_default;
                break;
            case 6:
                stringResId = R.string.pr_level_6_plus;
                break;
            case 12:
                stringResId = R.string.pr_level_12_plus;
                break;
            case 16:
                stringResId = R.string.pr_level_16_plus;
                break;
            case 18:
                stringResId = R.string.pr_level_18_plus;
                break;
            default:
                return "";
        }
        return getString(stringResId);
    }

    public static String getLanguageName(Locale locale) {
        // getString(String) returns null for an unknown name, and TextUtils.isEmpty treats null as
        // empty, so the fallback covers both cases.
        String langName = getString(LANGUAGE_SELECTOR_PREFIX + locale.getLanguage());
        if (TextUtils.isEmpty(langName)) {
            // The fallback is the locale's name written in that same locale.
            langName = locale.getDisplayName(locale);
        }
        return langName.toUpperCase();
    }

    /**
     * Shared by timeToString, which clears the builder before each use because the Formatter
     * appends to it.
     */
    protected static StringBuilder sFormatBuilder = new StringBuilder();
    protected static Formatter sFormatter = new Formatter(sFormatBuilder);

    /**
     * time is in seconds. For 3725: secs 5, mins 2, hours 1 gives "1:02:05"; for 125 hours is 0,
     * so the short form "02:05" is used.
     */
    public static String timeToString(int time) {
        Formatter formatter;
        int secs = time % 60;
        time /= 60;
        int mins = time % 60;
        time /= 60;
        int hours = time;
        // Without this reset, earlier results would stay in the builder and be returned along with
        // the new one.
        sFormatBuilder.setLength(0);
        formatter = sFormatter;
        String result = (hours > 0 ?
                formatter.format("%d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(mins), Integer.valueOf(secs)) :
                formatter.format("%02d:%02d", Integer.valueOf(mins), Integer.valueOf(secs)))
                .toString();
        return result;
    }

    public static String[] getStringArray(int id) {
        final Context context = TheApplication.getAppContext();

        // Any failure is logged and turned into null, so callers must handle a null array.
        try {
            return context.getResources().getStringArray(id);
        } catch (Exception e) {
            Log.e(Logger.UTIL, e);
            return null;
        }
    }

    public static String getString(int resId) {
        // Throws if the id is not a string resource, unlike the by-name overload.
        return TheApplication.getAppContext().getString(resId);
    }

    public static String getString(final String resName) {
        final Context ctx = TheApplication.getAppContext();

        try {
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws, so the
            // catch returns null.
            return ctx.getString(
                    ctx.getResources()
                            .getIdentifier(resName, "string", ctx.getPackageName())
            );
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPlural(int stringId, int count) {
        final Context context = TheApplication.getAppContext();
        // count is passed twice: once to choose the plural form and once as its format argument.
        return context.getResources().getQuantityString(stringId, count, count);
    }

    public static String getPlural(Locale locale, int stringId, int count) {
        return String.format(locale, getPlural(stringId, count), count);
    }

    public static String getFmtString(int stringId, Object... args) {
        return String.format(getString(stringId), args);
    }

    public static String getFmtString(Locale locale, int stringId, Object... args) {
        // The template is looked up in the given locale, and formatting with that locale keeps
        // numbers consistent with it.
        return String.format(locale, getString(stringId, locale), args);
    }

    public static CharSequence getColorFmtString(int stringId, int color, Object... args) {
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getFmtString(stringId, args));
        // One color span covers the whole text. INCLUSIVE_EXCLUSIVE means text inserted at the
        // start takes the color, but text appended at the end does not.
        builder.setSpan(new ForegroundColorSpan(color), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static String getString(final int resId, final Locale locale) {
        final Context ctx = TheApplication.getAppContext();
        final DisplayMetrics dm = ctx.getResources().getDisplayMetrics();

        // The configuration is copied so the locale can be swapped without changing the context's
        // own Configuration object.
        final Configuration conf = new Configuration(ctx.getResources().getConfiguration());
        final Locale initialLocale = conf.locale;

        try {
            conf.locale = locale;
            // A temporary Resources with the requested locale resolves the string.
            return new Resources(ctx.getAssets(), dm, conf).getString(resId);
        } finally {
            conf.locale = initialLocale;
            // A Resources built on the same AssetManager updates that manager's configuration.
            // Building one more with the original locale resets the shared AssetManager, so later
            // lookups are not left in the requested locale.
            new Resources(ctx.getAssets(), dm, conf);
        }
    }

    public static String getUpperCaseString(int rId) {
        return TheApplication.getAppContext().getString(rId).toUpperCase();
    }

    private static final int[] MONTH_IN_PARENT = {
            R.string.to_jan,    // 0 Jan
            R.string.to_feb,    // 1 Feb
            R.string.to_mar,    // 2 Mar
            R.string.to_apr,    // 3 Apr
            R.string.to_may,    // 4 May
            R.string.to_jun,    // 5 June
            R.string.to_jul,    // 6 July
            R.string.to_aug,    // 7 Aug
            R.string.to_sen,    // 8 Sep
            R.string.to_oct,    // 9 Oct
            R.string.to_nov,    // 10 Nov
            R.string.to_dec,    // 11 Dec
    };

    /**
     * month must be 0 to 11, or the array access throws.
     */
    public static String monthInParent(int month) {
        return getString(MONTH_IN_PARENT[month]);
    }

    /**
     * Filled in by getDefaultWrapChars; volatile so the double-checked lazy initialisation
     * publishes the array to other threads.
     */
    private static volatile char[] DEFAULT_WRAP_CHARS;

    /**
     * The resource name is "currency_" plus the lower-cased code, e.g. "EUR" looks up
     * "currency_eur". An empty string comes back when there is no user, no currency code, or no
     * such resource; getIdentifier gives 0 in the last case, and getString then throws
     * NotFoundException.
     */
    public static String getCurrency() {
        final Household user = TheApplication.getAuthManager().getUser();
        if (user != null) {
            final String currencyCode = user.getCurrency();
            if (currencyCode != null) {

                final String name;
                try {
                    final String value = "currency_" + currencyCode.toLowerCase();
                    final String packageName =
                            TheApplication.getAppContext().getPackageName();

                    final Resources resources =
                            TheApplication.getAppContext().getResources();

                    final int resId =
                            resources.getIdentifier(
                                    value, "string", packageName);
                    name = resources.getString(resId);
                } catch (Resources.NotFoundException e) {
                    Log.e(Logger.UTIL, "Currency code not found, code = ", currencyCode);
                    return "";
                }

                return name;
            }
        }
        return "";
    }

    public static String getPriceWithCurrency(final double price) {
        return getPriceWithCurrency(price, false);
    }

    public static String getPriceWithCurrency(final double price, final boolean absolute) {
        final DecimalFormat formatter =
                MiscHelper.getCurrencyFormatter(absolute);

        // Whole amounts drop the fraction and others show at least two digits, so 5.0 gives "5"
        // and 5.5 gives "5.50". With absolute set, the formatter's fraction settings are used as
        // returned.
        if (!absolute) {
            formatter.setMinimumFractionDigits(
                    (((long) price) == price) ? 0 : 2
            );
        }

        return getTextWithCurrency(formatter.format(price));
    }

    public static String getTextWithCurrency(final String text) {
        // Adds a space and the currency name; when getCurrency returns an empty string the result
        // ends with that space.
        return buildTextWithDelimeter(text, TextHelper.SPACE_CHAR + EMPTY_STRING, getCurrency());
    }

    public static String getPriceWithoutCurrency(final double price) {
        return getPriceWithoutCurrency(price, false);
    }

    public static String getPriceWithoutCurrency(final double price, final boolean absolute) {
        final DecimalFormat formatter =
                MiscHelper.getCurrencyFormatter(absolute);

        // Same fraction rule as getPriceWithCurrency.
        if (!absolute) {
            formatter.setMinimumFractionDigits(
                    (((long) price) == price) ? 0 : 2
            );
        }
        return formatter.format(price);
    }

    public static String getServiceSubscriptionPrice(final ServiceModel model) {
        // Uses the model's default fee type and default price; the price object must not be null.
        return getServiceSubscriptionPrice(
                model.getDefaultSubscriptionFeeType(),
                model.getDefaultSubscriptionPrice().doubleValue()
        );
    }

    public static String getServiceSubscriptionPrice(final AbstractVodService service) {
        return getServiceSubscriptionPrice(
                service.getDefaultSubscriptionFeeType(),
                service.getDefaultSubscriptionPrice().doubleValue()
        );
    }

    public static String getServiceSubscriptionPrice(
            final ServiceModel model, ServiceModel.FeeType feeType) {
        // Only SubscriptionPerDay picks the daily price and template; every other fee type uses
        // the monthly ones. The whole result, currency name included, is upper-cased.
        return (feeType == ServiceModel.FeeType.SubscriptionPerDay
                ? getFmtString(
                R.string.service_subscription_price_per_day,
                getPriceWithCurrency(model.subscriptionPricePerDay))
                : getFmtString(R.string.service_subscription_price_per_month,
                getPriceWithCurrency(model.subscriptionPricePerMonth))).toUpperCase();
    }

    /**
     * Shared by the overloads that take a default price: one price is formatted and fed into
     * either template.
     */
    private static String getServiceSubscriptionPrice(
            ServiceModel.FeeType feeType, double defaultSubscriptionPrice) {
        final String price = getPriceWithCurrency(defaultSubscriptionPrice);
        return (feeType == ServiceModel.FeeType.SubscriptionPerDay
                ? getFmtString(R.string.service_subscription_price_per_day, price)
                : getFmtString(
                R.string.service_subscription_price_per_month, price)).toUpperCase();
    }

    public static char[] getDefaultWrapChars() {
        // Reading the volatile once into a local lets the common path skip the lock. The second
        // null check inside the lock stops two threads from both creating the array. Every caller
        // receives the same array instance.
        final char[] chars = DEFAULT_WRAP_CHARS;
        if (chars == null) {
            synchronized (TextHelper.class) {
                if (DEFAULT_WRAP_CHARS == null) {
                    DEFAULT_WRAP_CHARS = new char[]
                            {' ', '.', ',', ';', '!', '?'};
                }
            }
        }
        return DEFAULT_WRAP_CHARS;
    }

    public static String buildTextWithDelimeter(final String wholeText, final String delimeter, final String part) {
        // Plain concatenation, so a null argument appears as "null".
        return wholeText + delimeter + part;
    }

    public static String simpleStringBuilder(final String... values) {
        final StringBuilder builder = new StringBuilder();
        // A null item is appended as the text "null".
        for (String item : values) builder.append(item);
        return builder.toString();
    }

    public static String simpleUpperStringBuilder(final String... values) {
        final StringBuilder builder = new StringBuilder();
        for (String item : values) builder.append(item);
        return builder.toString().toUpperCase();
    }

    public static String getFmtPlaybackError(final int errorCode) {
        // The code is appended in hex, e.g. 255 gives the error text, a space and "ff"; a negative
        // code prints as eight hex digits.
        return new StringBuilder(32).append(
                getString(R.string.error_player)
        ).append(
                ' '
        ).append(
                Integer.toHexString(errorCode)
        ).toString();
    }

    public static String getFmtPlaybackError(final int errorCode, final int extra) {
        // Both numbers are hex, joined by '_', e.g. (16, 2) gives the error text, a space and
        // "10_2".
        return new StringBuilder(32)
                .append(getString(R.string.error_player))
                .append(' ')
                .append(Integer.toHexString(errorCode))
                .append('_')
                .append(Integer.toHexString(extra))
                .toString();
    }

    public static String getFmtPlaybackError(final ExceptionWithErrorCode error) {
        // An extra of Integer.MIN_VALUE means no extra code, so the single-code form is used.
        return error.getExtra() != Integer.MIN_VALUE ?
                getFmtPlaybackError(error.getErrorCode(), error.getExtra()) :
                getFmtPlaybackError(error.getErrorCode());
    }

    /**
     * title may be null or empty, but message must not be null. The message spans are EXCLUSIVE_INCLUSIVE,
     * so text appended later takes the message style.
     */
    public static CharSequence makeSpannedAlert(
            final CharSequence title,
            final CharSequence message,
            final boolean boldTitle,
            final boolean boldText,
            final int titleColor,
            final int textColor) {
        final SpannableStringBuilder result = new SpannableStringBuilder();
        // start marks where the message begins in the result: 0 when there is no title, otherwise
        // the title's length.
        int start = 0;

        if (!TextUtils.isEmpty(title)) {
            int end = title.length();
            // The title spans are EXCLUSIVE_EXCLUSIVE, so neither its style nor its color spreads
            // to text inserted at its edges. A non-bold title still gets an explicit NORMAL style
            // span.
            result.append(title).setSpan(
                    new StyleSpan(boldTitle ? Typeface.BOLD : Typeface.NORMAL),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            result.setSpan(
                    new ForegroundColorSpan(titleColor),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            start = end;
        }

        // E.g. title "Error" and message "Try again": the title spans cover 0 to 5 and the message
        // spans cover 5 to 14.
        int end = start + message.length();
        result.append(message).setSpan(
                new StyleSpan(boldText ? Typeface.BOLD : Typeface.NORMAL),
                        start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        );

        result.setSpan(
                new ForegroundColorSpan(textColor),
                        start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        );
        return result;
    }

    public static CharSequence makeSpannedAlert(
            final CharSequence message, final boolean boldText, final int color) {
        // There is no title, so the title style and the color 0 are never applied.
        return makeSpannedAlert(null, message, false, boldText, 0, color);
    }

    public static String intern(final String value) {
        // null is passed through; otherwise the pooled instance is returned, so equal strings come
        // back as the same object.
        return value != null ? value.intern() : value;
    }

    public static String buildHiddenString(final int length) {
        final StringBuilder builder = new StringBuilder();
        // A length of zero or less yields an empty string.
        for (int i = 0; i < length; i++) builder.append(PIN_SYMBOL);
        return builder.toString();
    }

    /**
     * Masks every character except the last, e.g. "1234" gives three bullets and "4"; a
     * one-character value is returned unchanged, and null or empty input gives an empty string.
     */
    public static String buildHiddenString(final String value) {
        if (!TextUtils.isEmpty(value)) {
            final String lastChar = value.substring(value.length() - 1);
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < value.length() - 1; i++) builder.append(PIN_SYMBOL);
            return builder.append(lastChar).toString();
        }
        return EMPTY_STRING;
    }

    public static int countMatches(CharSequence collection, char ch) {
        // A null or empty sequence counts as 0 matches.
        final int length = collection != null ? collection.length() : 0;
        if (length == 0) return 0;
        int count = 0;
        for (int i = 0; i < length; i++) {
            if (ch == collection.charAt(i)) ++count;
        }
        return count;
    }

    /**
     * count of zero or less gives ""; ("ab", 3) gives "ababab".
     */
    public static String repeat(final String value, final int count) {
        String text = "";
        for (int i = 0; i < count; i++) text += value;
        return text;
    }

    /**
     * household must not be null. The result is up to three lines joined by "\n". A contract line
     * appears only when the contract is non-empty. An account line appears when the name is not
     * null, as "ACCOUNT: name" for the full name or bare initials otherwise. The status line is
     * always added, even when the status text is empty.
     */
    public static String getHouseholdAccountInfo(final Household household, boolean fullName) {
        final StringBuilder info = new StringBuilder();

        final String contract = household.getContract();
        if (!TextUtils.isEmpty(contract)) {
            info.append(
                    getUpperCaseString(R.string.household_contract)
            ).append(": ").append(contract);
        }

        final String accountName = fullName ? household.getUserName() : household.getInitials();
        if (accountName != null) {
            // The newline is added only when a line precedes it, so the text never starts with a
            // blank line.
            if (info.length() > 0) info.append("\n");
            if (fullName) info.append(getUpperCaseString(R.string.account)).append(": ");
            info.append(upperCaseString(accountName));
        }

        if (info.length() > 0) info.append("\n");
        info.append(
                getUpperCaseString(R.string.household_status)
        ).append(": ").append(getHouseholdStatusString(household));

        return info.toString();
    }

    /**
     * Only "Active" and "Suspended", in any case, are recognised; any other status, or null, gives
     * an empty string.
     */
    public static String getHouseholdStatusString(final Household household) {
        final String status = household.getStatus();

        if (status != null) {
            int rId;

            if (status.equalsIgnoreCase("Active")) rId = R.string.household_active_status;
            else if (status.equalsIgnoreCase("Suspended")) rId = R.string.household_suspended_status;
            else return "";
            return getUpperCaseString(rId);
        }
        return "";
    }
}
