/*
 * Supplies shared date formatters and local-time arithmetic for listing labels. Each formatter
 * sits in its own nested holder class, so the JVM builds it only when its getter first touches the
 * holder, and every later caller gets that same instance. The Calendar helpers return local day
 * boundaries. getFmtDateTimeRange shifts epoch times by the zone offset, sorts them against the
 * local day, and joins localized words from TextHelper with formatter output.
 */
package tv.privara.frontstagesdk.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import tv.privara.frontstagesdk.R;

public final class TimeHelper {
    /**
     * SimpleDateFormat(String) captures the default locale and time zone when the holder first
     * loads, so month (MMMM) and weekday (EE) names keep that locale and ignore later changes.
     */
    private static final class DateFormatter_d__MMMM__yyyy_HH__mm_Holder { private static final DateFormat INSTANCE = new SimpleDateFormat("d MMMM yyyy HH:mm"); }
    private static final class DateFormatter_dd_MMMM_yyyy_Holder { private static final DateFormat INSTANCE = new SimpleDateFormat("dd MMMM yyyy"); }
    /**
     * The two leading spaces belong to the pattern, so appending the output to a word leaves a
     * gap, e.g. "Tuesday  03.01".
     */
    private static final class DateFormatter___ddMM_Holder { private static final DateFormat INSTANCE = new SimpleDateFormat("  dd.MM"); }
    private static final class DateFormatter_ddMM_Holder { private static final DateFormat INSTANCE = new SimpleDateFormat("dd.MM"); }
    private static final class DateFormatter_ddMMMMM_Holder { private static final DateFormat INSTANCE = new SimpleDateFormat("dd MMMM"); }
    private static final class DateFormatter_ddMMyy_Holder { private static final DateFormat INSTANCE = new SimpleDateFormat("dd.MM.yy"); }
    private static final class DateFormatter_ddMMyyyy_Holder { private static final DateFormat INSTANCE = new SimpleDateFormat("dd.MM.yyyy"); }
    private static final class DateFormatter_HHmm_Holder { private static final DateFormat INSTANCE = new SimpleDateFormat("HH:mm"); }
    private static final class DateFormatter_H__mm__ss_Holder { private static final DateFormat INSTANCE = new SimpleDateFormat("H : mm : ss"); }
    private static final class DateFormatter_ss_Holder { private static final DateFormat INSTANCE = new SimpleDateFormat("ss"); }
    private static final class DateFormatter_EE_Holder { private static final DateFormat INSTANCE = new SimpleDateFormat("EE"); }
    private static final class DateFormatter_EE_dd_MMMM_Holder { private static final DateFormat INSTANCE = new SimpleDateFormat("EE dd MMMM"); }
    private static final class DateFormatter_yyyy_Holder { private static final DateFormat INSTANCE = new SimpleDateFormat("yyyy"); }

    private static final class LogcatEpochFormatterHolder { private static final DateFormat INSTANCE = new SimpleDateFormat("MM-dd HH:mm:ss.SSS"); }

    private static final class UtcEpochFormatterHolder { private static final DateFormat INSTANCE = new UtcEpochFormat("dd.MM.yyyy HH:mm:ss"); }

    public static DateFormat getLogcatEpochFormatter() {
        return LogcatEpochFormatterHolder.INSTANCE;
    }

    public static DateFormat getUtcEpochFormatter() {
        return UtcEpochFormatterHolder.INSTANCE;
    }

    private static final class UtcEpochFormat extends SimpleDateFormat {
        public UtcEpochFormat(String format) {
            super(format);
            // This replaces the zone the superclass took from the device default, so epoch 0
            // prints as 01.01.1970 00:00:00 even under a UTC+3 default.
            setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    }

    /**
     * Computed in int before widening: 86,400,000 × 2 = 172,800,000, far below the int limit, so
     * it does not overflow.
     */
    public static final long TWO_DAYS_MILLIS = 24*60*60*1000 * 2;

    public static DateFormat getDateFormatter_d__MMMM__yyyy_HH__mm() {
        return DateFormatter_d__MMMM__yyyy_HH__mm_Holder.INSTANCE;
    }
    public static DateFormat getDateFormatter_dd_MMMM_yyyy() {
        return DateFormatter_dd_MMMM_yyyy_Holder.INSTANCE;
    }
    public static DateFormat getDateFormatter___ddMM() {
        return DateFormatter___ddMM_Holder.INSTANCE;
    }
    public static DateFormat getDateFormatter_ddMM() {
        return DateFormatter_ddMM_Holder.INSTANCE;
    }
    public static DateFormat getDateFormatter_ddMMМММ() {
        return DateFormatter_ddMMMMM_Holder.INSTANCE;
    }
    public static DateFormat getDateFormatter_ddMMyy() {
        return DateFormatter_ddMMyy_Holder.INSTANCE;
    }
    public static DateFormat getDateFormatter_ddMMyyyy() {
        return DateFormatter_ddMMyyyy_Holder.INSTANCE;
    }
    public static DateFormat getDateFormatter_HHmm() {
        return DateFormatter_HHmm_Holder.INSTANCE;
    }
    public static DateFormat getDateFormatter_H__mm__ss() {
        return DateFormatter_H__mm__ss_Holder.INSTANCE;
    }
    public static DateFormat getDateFormatter_ss() {
        return DateFormatter_ss_Holder.INSTANCE;
    }
    public static DateFormat getDateFormatter_EE() {
        return DateFormatter_EE_Holder.INSTANCE;
    }
    public static DateFormat getDateFormatter_EE_dd_MMMM() {
        return DateFormatter_EE_dd_MMMM_Holder.INSTANCE;
    }
    public static DateFormat getDateFormatter_yyyy() {
        return DateFormatter_yyyy_Holder.INSTANCE;
    }

    //--------------------------------------------------------------------------------------------

    public static final long getStartOfCurrentDay() {
        // A fresh default-zone Calendar with its time fields cleared gives local midnight today,
        // as epoch millis.
        final Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        return startCal.getTimeInMillis();
    }

    public static final long getEndOfYesterday() {
        final Calendar endCal = Calendar.getInstance();
        // The day is stepped back before the time fields are set, so Calendar handles month and
        // year rollover, e.g. 1 March becomes the last day of February.
        endCal.add(Calendar.DAY_OF_MONTH, -1);
        endCal.set(Calendar.HOUR_OF_DAY, 23);
        endCal.set(Calendar.MINUTE, 59);
        endCal.set(Calendar.SECOND, 59);
        endCal.set(Calendar.MILLISECOND, 999);
        return endCal.getTimeInMillis();
    }

    public static String format_d__MMMM__yyyy_HH__mm(long timeStamp) {
        // The long is boxed into DateFormat.format(Object), which accepts a Number as epoch
        // milliseconds.
        return getDateFormatter_d__MMMM__yyyy_HH__mm().format(timeStamp);
    }

    //--------------------------------------------------------------------------------------------

    public static String getFmtDateRange(long startTime, long endTime) {
        // In this date-only form the Tomorrow, Today/Now and Yesterday labels get no suffix, while
        // the weekday branches still show dd.MM.
        return getFmtDateTimeRange(startTime, endTime, false);
    }

    public static String getFmtTimeRange(long startTime, long endTime) {
        return getFmtDateTimeRange(startTime, endTime, true);
    }

    private static String getFmtDateTimeRange(long startTime, long endTime, boolean needTime) {
        final long now              = System.currentTimeMillis();
        final long millisInADay     = 24 * 60 * 60 * 1000;
        // This is the default zone's offset at the current instant, DST included, and it is also
        // applied to startTime.
        final long tzCorrentionTime = TimeZone.getDefault().getOffset(now);

        // apply time zone correction
        startTime += tzCorrentionTime;
        final long correctedNow = now + tzCorrentionTime;

        // begin of current date
        final long today = correctedNow / millisInADay * millisInADay;

        // today floors correctedNow to a whole day. For example, with a +3 h offset (10,800,000)
        // and now at 165,600,000, correctedNow is 176,400,000 and today is 172,800,000. A start at
        // 167,400,000 shifts to 178,200,000 and falls in the today branch.
        String outDate;
        // date >= next_next_date
        if (startTime >= today + millisInADay * 2) {
            // Subtracting the offset restores the real instant for Date. getDay() returns 0 for
            // Sunday through 6, so the days-of-week array needs seven entries in that order.
            Date date = new Date(startTime - tzCorrentionTime);

            // like Tuesday  03.01, Wednesday  07.02
            outDate = TextHelper.getStringArray(R.array.tv_list_days_of_week)[date.getDay()] + getDateFormatter___ddMM().format(date);
        }else if (startTime >= today + millisInADay) { // date >= next_date
            Date date = new Date(startTime - tzCorrentionTime);

            // like Tomorrow  03.06
            outDate = TextHelper.getString(R.string.listings_tomorrow);
            // The formatter supplies its own leading spaces, so unlike the Today and Now branches
            // no separator is added here.
            if (needTime)
                outDate += getDateFormatter___ddMM().format(date);
        } else if (startTime >= today) { // date >= current_date
            // The running test compares shifted values, start inclusive and end exclusive, and
            // shifts endTime there. A program that started before local midnight never reaches
            // this branch, so it gets Yesterday or a weekday label even while still running.
            Date date = new Date(startTime - tzCorrentionTime);

            // if program is running not now
            //    like Today  03:22
            // else
            //    like Now  03:22
            if (startTime <= correctedNow && correctedNow < endTime + tzCorrentionTime) {
                // Now is running
                outDate = TextHelper.getString(R.string.listings_now);
                if (needTime)
                    outDate += "  " + getDateFormatter_HHmm().format(date);
            } else {
                // Now is not running
                outDate = TextHelper.getString(R.string.listings_today);
                if (needTime)
                    outDate += "  " + getDateFormatter_HHmm().format(date);
            }
        } else if (startTime >= today - millisInADay) { // date >= prev_date
            // This branch covers the previous local day, from today minus 86,400,000 up to but not
            // including today.
            Date date = new Date(startTime - tzCorrentionTime);

            // like Yesterday  03.06
            outDate = TextHelper.getString(R.string.listings_yesterday);
            if (needTime)
                outDate += getDateFormatter___ddMM().format(date);
        } else {
                // Anything before yesterday gets the same weekday-and-date form as the branch for
                // two or more days ahead.
                Date date = new Date(startTime - tzCorrentionTime);

                // like Tuesday  03.01, Monday  07.02
                outDate = TextHelper.getStringArray(R.array.tv_list_days_of_week)[date.getDay()] + getDateFormatter___ddMM().format(date);
        }
        return outDate;
    }

    public static final long getStartOfYesterday() {
        // On a day with a DST change, the gap from this value to the start of the current day is
        // not exactly 86,400,000 ms.
        final Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.DAY_OF_MONTH, -1);
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        return startCal.getTimeInMillis();
    }

    public static final long getStartOfTomorrow() {
        final Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.DAY_OF_MONTH, 1);
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        return startCal.getTimeInMillis();
    }
}
