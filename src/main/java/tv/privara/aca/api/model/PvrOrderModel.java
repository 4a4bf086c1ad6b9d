/*
 * Models a recording order under a service key such as PVR, SO, LXDTV or TSTV, parsed from a
 * server JSON object, and turns its times into user-facing strings. Timestamps are epoch
 * milliseconds, while duration is counted in seconds. String templates and month names come from
 * StringResources through FormatUtils. The description and start strings compare the order's times
 * with today's local midnight to choose between a time-only wording and a day-and-month wording.
 * ProgramModel can be built from an order by copying its schedule fields.
 */
package tv.privara.aca.api.model;

import android.text.TextUtils;
import android.util.Log;

import app.resources.StringResources;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.TimeHelper;

/**
 * Модель Pvr ордера.
 */
public class PvrOrderModel extends MediaItemModel {

    public long channelId;
    public long programId;
    /**
     * Defaults to empty rather than null when the JSON has no programDescription.
     */
    public String description = "";
    public int prLevel;
    public long startTime;
    public long endTime;
    public long duration;
    public long expiryTime;
    public int isPaid;
    public String srcAssetFile;
    public long lastBookmarkPosition;
    public long memberId;
    /** Идентификатор сервиса, по которому начислены деньги за этот ордер.*/
    public String serviceBkey;
    public long orderId;
    /**
     * Any value at or below zero counts as free.
     */
    public long price;
    public int genreId;

    /**
     * Every key is optional, and a missing key leaves the field default. A JSONException stops
     * parsing at the failing key and is printed and swallowed, so earlier fields keep their
     * values.
     */
    public PvrOrderModel(JSONObject json) {
        try {
            if (json.has("programId")) {
                programId = json.getLong("programId");
            }
            if (json.has("channelId")) {
                channelId = json.getLong("channelId");
            }
            if (json.has("name")) {
                name = json.getString("name");
            }
            if (json.has("prLevel")) {
                prLevel = json.getInt("prLevel");
            }
            if (json.has("startTime")) {
                startTime = json.getLong("startTime");
            }
            if (json.has("endTime")) {
                endTime = json.getLong("endTime");
            }
            if (json.has("duration")) {
                duration = json.getLong("duration");
            }
            if (json.has("expiryTime")) {
                expiryTime = json.getLong("expiryTime");
            }
            if (json.has("isPaid")) {
                isPaid = json.getInt("isPaid");
            }
            if (json.has("srcAssetFile")) {
                srcAssetFile = json.getString("srcAssetFile");
            }
            if (json.has("srcImgFile")) {
                srcImgFile = json.getString("srcImgFile");
            }
            if (json.has("memberId")) {
                memberId = json.getLong("memberId");
            }
            if (json.has("serviceBkey")) {
                serviceBkey = json.getString("serviceBkey");
            }
            if (json.has("orderId")) {
                orderId = json.getLong("orderId");
            }
            if (json.has("price")) {
                price = json.getLong("price");
            }
            if (json.has("genreId")) {
                genreId = json.getInt("genreId");
            }
            if (json.has("lastBookmarkPosition")) {
                lastBookmarkPosition = json.getLong("lastBookmarkPosition");
            }
            if (json.has("programDescription")) {
                description = json.getString("programDescription");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Текстовое описание продолжительности ордера.
     */
    public String formatDuration() {
        // Duration is taken as seconds. Example: 5400 becomes 90 minutes, which is 1 hour 30, so
        // full_time_format gets (1, 30). For 1800 the hours are 0, so short_time_format gets 30.
        long minutes = duration / 60;
        long hours = minutes / 60;
        minutes %= 60;

        if (hours > 0) {
            final String format = FormatUtils.getString(StringResources.full_time_format);
            return String.format(format, hours, minutes);
        } else {
            final String format = FormatUtils.getString(StringResources.short_time_format);
            return String.format(format, minutes);
        }
    }

    /** Описание времени старта передачи. */
    public String formatStart() {
        // Today's midnight in the device time zone, built with the Date setters.
        Date nowDate = new Date(System.currentTimeMillis());
        nowDate.setHours(0);
        nowDate.setMinutes(0);
        nowDate.setSeconds(0);
        Date startDate = new Date(startTime);
        String startTimeStr;

        // A start after today's midnight gets the time-only wording; an earlier one gets day of
        // month and month name. getMonth is zero-based and is passed as is to getMonthName.
        if (startDate.after(nowDate)) {
            startTimeStr = FormatUtils.formatString(
                    StringResources.pvr_view_was_time,
                    TimeHelper.timeFormat().format(startDate));
        } else {
            startTimeStr = FormatUtils.formatString(
                    StringResources.pvr_view_was_date,
                    startDate.getDate(),
                    FormatUtils.getMonthName(startDate.getMonth()));
        }

        return startTimeStr;
    }

    /**
     * Возвращает строку с описанием ордера типа:
     * "будет в 22:40" или "был 16 мая" или
     * "Полтора часа. Был 16 мая в 20:00".
     * @return Строку с коментарием.
     */
    public String getDescription() {
        // All three branches describe the order by its end time, not its start.
        long currentTimeMillis = System.currentTimeMillis();
        Date nowDate = new Date(currentTimeMillis);
        nowDate.setHours(0);
        nowDate.setMinutes(0);
        nowDate.setSeconds(0);
        Date endDate = new Date(endTime);
        String timeInfo;

        // Not started yet: an end before next midnight shows only the time; otherwise it shows day
        // and month.
        if (currentTimeMillis < startTime) {
            Date tomorrowDate = new Date(nowDate.getTime());
            // setDate rolls over into the next month or year when needed, for example from the
            // 31st.
            tomorrowDate.setDate(tomorrowDate.getDate() + 1);
            if (endDate.before(tomorrowDate)) {
                timeInfo = FormatUtils.formatString(
                            StringResources.pvr_view_will_time,
                            TimeHelper.timeFormat().format(endDate));
            } else {
                timeInfo = FormatUtils.formatString(
                        StringResources.pvr_view_will_date,
                        endDate.getDate(),
                        FormatUtils.getMonthName(endDate.getMonth()));
            }
        } else if (currentTimeMillis >= startTime && currentTimeMillis <= endTime) {
            // Running, with both bounds inclusive, so an order ending exactly now still counts as
            // running.
            timeInfo = FormatUtils.formatString(
                        StringResources.pvr_view_now,
                        TimeHelper.timeFormat().format(endDate));
        } else {
            String time;
            // Finished: an end after today's midnight shows the time, otherwise day and month. The
            // formatDuration text is put before it, joined by ". ".
            if (endDate.after(nowDate)) {
                time = FormatUtils.formatString(
                        StringResources.pvr_view_was_time,
                        TimeHelper.timeFormat().format(endDate));
            } else {
                time = FormatUtils.formatString(
                        StringResources.pvr_view_was_date,
                        endDate.getDate(),
                        FormatUtils.getMonthName(endDate.getMonth()));
            }
            timeInfo = formatDuration() + ". " + time;
        }

        return timeInfo;
    }

    /** Бесплатный ли ордер. */
    public boolean isFree() {
        // A zero or negative price counts as free.
        return price <= 0;
    }

    /** Является ли данный ордер StartOver.*/
    public boolean isStratOver() {
        // TextUtils.equals returns false for a null serviceBkey, so an order without a service key
        // matches none of these four checks.
        return TextUtils.equals(serviceBkey, "SO");
    }

    /** Является ли данный ордер LXDTV.*/
    public boolean isLXDTV() {
        return TextUtils.equals(serviceBkey, "LXDTV");
    }

    /** Является ли данный ордер TStv.*/
    public boolean isTSTV() {
        return TextUtils.equals(serviceBkey, "TSTV");
    }

    /** Является ли данный ордер пвр.*/
    public boolean isPVR() {
        return TextUtils.equals(serviceBkey, "PVR");
    }

    public void print() {
        // Logs the main fields at verbose level under one tag; description, memberId and the
        // bookmark are not printed.
        Log.v("NetworkModule", "---------------PvrOrderModel--------------");
        Log.v("NetworkModule", "id = " + orderId + ", name = " + getName());
        Log.v("NetworkModule", "pid = " + programId + ", cid = " + channelId);
        Log.v("NetworkModule", "srcAssetFile = " + srcAssetFile);
        Log.v("NetworkModule", "Time: " + startTime + " - " + endTime);
        Log.v("NetworkModule", "duration = " + duration);
        Log.v("NetworkModule", "price = " + price + ", isPaid = " + isPaid);
        Log.v("NetworkModule", "--------------------End-------------------");
    }
}
