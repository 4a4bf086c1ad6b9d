/*
 * Turns durations, numbers, timestamps and resource ids into display strings, and adds small
 * null-tolerant string checks. Every resource lookup goes through Services.getContext(), so that
 * context must be set before any of them is called. formatDuration reuses one static Formatter
 * that writes into the static buffer.
 */
package tv.privara.aca.common;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import tv.privara.aca.common.connectivity.Services;

/**
 * Various string formatting utilities.
 */

@SuppressWarnings({"UnusedDeclaration"})
public class FormatUtils
{
    protected static StringBuilder buffer = new StringBuilder();
    protected static Formatter formatter = new Formatter(buffer);

    private static final int [] monthIds =
    {
        StringResIds.to_jan,
        StringResIds.to_feb,
        StringResIds.to_mar,
        StringResIds.to_apr,
        StringResIds.to_may,
        StringResIds.to_jun,
        StringResIds.to_jul,
        StringResIds.to_aug,
        StringResIds.to_sen,
        StringResIds.to_oct,
        StringResIds.to_nov,
        StringResIds.to_dec
    };

    /** Formats duration in seconds to hh:mm:ss/mm:ss format. */
    public static String formatDuration(int seconds)
    {
        int hh, mm, ss;
        // Example: 3725 gives ss 5, mm 62 % 60 = 2 and hh 1, printed as 1:02:05; 125 has hh 0 and
        // prints 02:05. Hours never wrap, so 90000 prints 25:00:00.
        ss = seconds % 60;
        mm = (seconds / 60) % 60;
        hh = seconds / 3600;

        // formatter appends to buffer, so the buffer is emptied first; otherwise the result would
        // also hold the output of earlier calls.
        buffer.setLength(0);
        Formatter output = hh > 0 ?
            formatter.format("%d:%02d:%02d", hh, mm, ss):
            formatter.format("%02d:%02d", mm, ss);

        return output.toString();
    }

    // index counts from 0 in monthIds order; any value outside 0 to 11 throws
    // ArrayIndexOutOfBoundsException.
    public static String getMonthName(int index)
    { return getString(monthIds[index]); }

    public static String getStringResourceByName(String aString)
    {
       Context context = Services.getContext();
       try
       {
           // An unknown name gives id 0, getString(0) then throws, and the catch turns that into
           // null.
           int resId = context.getResources().getIdentifier(aString, "string", context.getPackageName());
           return context.getString(resId);
       }
       catch(Exception ignored)
       {
            return null;
       }
    }

    public static String concat(String s1, String s2, String s3)
    { return s1 + s2 + s3; }

    public static String getString(int str_resid)
    { return Services.getContext().getString(str_resid); }

    public static String intern(String value)
    { return value != null ? value.intern() : null; }

    public static String [] getStringArray(int resid)
    {
        Context context = Services.getContext();
        try
        {
            return context.getResources().getStringArray(resid);
        }
        catch(Exception e)
        {
            // Any lookup failure is logged, and the method then returns null.
            Logger.logError(Logger.UTIL, e);
        }

        return null;
    }

    public static boolean isNullOrEmpty(String value)
    { return value == null || value.isEmpty(); }

    public static boolean isSameIgnoreCase(String s1, String s2)
    {
        // Two nulls match through ==; a single null never matches, because equalsIgnoreCase(null)
        // is false.
        return s1 == s2
            || (s1 != null
                && s1.equalsIgnoreCase(s2))
            || (s2 != null
                && s2.equalsIgnoreCase(s1));
    }

    // Example: "+7 (912) 34" becomes "791234"; value must not be null.
    public static String digitsOnly(String value)
    { return value.replaceAll("[^\\d]", ""); }

    public static String formatString(int resid, Object... params)
    { return String.format(getString(resid), params); }

    // Group 1 is the part before @; group 2 is one or more dot-ended labels followed by a final
    // part of two or more letters.
    private final static Pattern
        emailPattern = Pattern.compile("([a-zA-Z0-9\\.\\-_]+)@(([a-zA-Z0-9\\-_]+\\.)+[a-zA-Z]{2,})");

    // Optional digits, then optionally a point with up to two decimals; with matches(), "12.5" and
    // "" pass but "12.345" fails.
    private final static Pattern
        numberPattern = Pattern.compile("\\d*(\\.\\d{0,2})?");

    private static DateTimeFormatter dateFormatter =
        DateTimeFormat.forPattern("dd.MM '\u0432' HH:mm");

    public static String formatDateTime(long timestamp)
    { return dateFormatter.print(new DateTime(timestamp)); }

    public static String getQuantityString(int resid, int quantity)
    {
        // quantity is passed twice: once to pick the plural form and once as the format argument.
        return Services.getContext().getResources().getQuantityString(
            resid, quantity, quantity);
    }

    public static Integer getResourceInteger(int id)
    {
        return Services.getContext().getResources().getInteger(id);
    }

    public static String formatNumber(double value)
    {
        return formatNumber(value, false);
    }

    public static String formatNumber(double value, boolean ignoreLocal)
    {
        DecimalFormat decimalFormat = CommonUtils.getDecimalFormat(ignoreLocal);

        if (!ignoreLocal)
        {
            // Whole values get no fraction digits and others at least two, so 5.0 prints without
            // decimals and 5.5 with two or more; with ignoreLocal the format is used as returned.
            decimalFormat.setMinimumFractionDigits(value == (long)value ? 0 : 2);
        }

        return decimalFormat.format(value);
    }
}
