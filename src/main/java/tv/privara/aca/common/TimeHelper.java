/*
 * Hands out shared DateFormat instances for fixed patterns. Each lives in its own holder class, so
 * it is created on the first call to its accessor and every caller then gets that same object. All
 * take the default locale at creation; all but the epoch format also keep the default time zone of
 * that moment.
 */
package tv.privara.aca.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class TimeHelper {
    public static DateFormat timeFormat() {
        return TimeHolder.format;
    }

    public static DateFormat dayMonthFormat() {
        return DayMonthHolder.format;
    }

    public static DateFormat dateFormat() {
        return DateHolder.format;
    }

    public static DateFormat dayMonthTimeFormat() {
        return DayMonthTimeHolder.format;
    }

    public static DateFormat utcEpochFormat() {
        return UtcEpochHolder.format;
    }

    private static final class TimeHolder {
        private static final DateFormat format = new SimpleDateFormat("HH:mm");
    }

    private static final class DayMonthHolder {
        private static final DateFormat format = new SimpleDateFormat("dd.MM");
    }

    private static final class DateHolder {
        private static final DateFormat format = new SimpleDateFormat("dd.MM.yyyy");
    }

    private static final class DayMonthTimeHolder {
        private static final DateFormat format = new SimpleDateFormat("dd MMMM HH:mm");
    }

    /**
     * Constant formatter 'dd.MM.yyyy HH:mm:ss' UTC
     */
    private static final class UtcEpochHolder {
        private static final DateFormat format = new UtcEpochFormat("dd.MM.yyyy HH:mm:ss");
    }

    /**
     * Setting the zone in the constructor means any instance formats and parses in UTC, so the
     * same Date prints the same text whatever the device zone.
     */
    private static final class UtcEpochFormat extends SimpleDateFormat {
        public UtcEpochFormat(String pattern) {
            super(pattern);
            setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    }
}
