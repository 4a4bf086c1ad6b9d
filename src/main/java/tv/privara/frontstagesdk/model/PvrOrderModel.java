/*
 * Holds one recording order parsed from JSON and turns its timing into display text. The
 * constructor fills public fields that ProgramModel copies when it builds a program from an order.
 * getDescription picks its wording by comparing the clock with startTime and endTime, while
 * formatStart and formatDuration supply the day, time and length parts from string resources. The
 * is* checks compare serviceBkey with fixed service keys.
 */
package tv.privara.frontstagesdk.model;

import android.text.TextUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.TimeHelper;

public final class PvrOrderModel extends MediaItemModel {

    public long channelId;
    public long duration;
    public long endTime;
    public long expiryTime;
    /**
     * Stays empty unless the JSON carries programDescription.
     */
    public String description = "";
    public int genreId;
    public long lastBookmarkPosition;
    public long memberId;
    public long orderId;
    public long price;
    public int isPaid;
    public int prLevel;
    public long programId;
    public String serviceBkey;
    public long startTime;
    public String srcAssetFile;

    /**
     * Each key is read only if present; a JSONException stops parsing and leaves the remaining
     * fields at their defaults.
     */
    public PvrOrderModel(JSONObject jsonObject) {
        try {
            if (jsonObject.has("programId")) this.programId = jsonObject.getLong("programId");
            if (jsonObject.has("channelId")) this.channelId = jsonObject.getLong("channelId");
            if (jsonObject.has("name")) this.name = jsonObject.getString("name");
            if (jsonObject.has("prLevel")) this.prLevel = jsonObject.getInt("prLevel");
            if (jsonObject.has("startTime")) this.startTime = jsonObject.getLong("startTime");
            if (jsonObject.has("endTime")) this.endTime = jsonObject.getLong("endTime");
            if (jsonObject.has("duration")) this.duration = jsonObject.getLong("duration");
            if (jsonObject.has("expiryTime")) this.expiryTime = jsonObject.getLong("expiryTime");
            if (jsonObject.has("isPaid")) this.isPaid = jsonObject.getInt("isPaid");
            if (jsonObject.has("srcAssetFile")) this.srcAssetFile = jsonObject.getString("srcAssetFile");
            if (jsonObject.has("srcImgFile")) this.srcImgFile = jsonObject.getString("srcImgFile");
            if (jsonObject.has("memberId")) this.memberId = jsonObject.getLong("memberId");
            if (jsonObject.has("serviceBkey")) this.serviceBkey = jsonObject.getString("serviceBkey");
            if (jsonObject.has("orderId")) this.orderId = jsonObject.getLong("orderId");
            if (jsonObject.has("price")) this.price = jsonObject.getLong("price");
            if (jsonObject.has("genreId")) this.genreId = jsonObject.getInt("genreId");
            if (jsonObject.has("lastBookmarkPosition")) this.lastBookmarkPosition = jsonObject.getLong("lastBookmarkPosition");
            if(jsonObject.has("programDescription")) this.description = jsonObject.getString("programDescription");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats duration as seconds: 5430 becomes 90 minutes, so h is 1 and min is 30 and the full
     * format is used; 1500 becomes 25 minutes and the short format. Leftover seconds are dropped
     * by integer division, so 119 shows as 1 minute.
     */
    public String formatDuration() {
        long duration = this.duration / 60; //in minutes
        long h = duration / 60;
        long min = duration % 60;
        if (h > 0) {
            return String.format(TextHelper.getString(R.string.full_time_format), h, min);
        } else {
            return String.format(TextHelper.getString(R.string.short_time_format), min);
        }
    }

    /**
     * Compares the start with local midnight today: a start after it shows only the time, an
     * earlier one shows the day of month and the month.
     */
    public String formatStart() {
        String s;
        Date d = new Date(System.currentTimeMillis());
        d.setHours(0);
        d.setMinutes(0);
        d.setSeconds(0);
        Date startTimeDate = new Date(this.startTime);
        if (startTimeDate.after(d)) {
            s = TextHelper.getFmtString(R.string.pvr_view_was_time, TimeHelper.getDateFormatter_HHmm().format(startTimeDate));
        } else {
            s = TextHelper.getFmtString(R.string.pvr_view_was_date, startTimeDate.getDate(), TextHelper.monthInParent(startTimeDate.getMonth()));
        }
        return s;
    }

    public String getDescription() {
        String s;

        long recTime = System.currentTimeMillis();
        Date today = new Date(recTime);

        // Moves the current time back to local midnight with the deprecated Date setters, giving
        // the boundary for today.
        today.setHours(0);
        today.setMinutes(0);
        today.setSeconds(0);
        Date end = new Date(this.endTime);
        // Every branch describes the end time. Example: at 10:00, a recording ending at 22:00
        // today gets the will-time text, and one ending tomorrow gets the day and month instead.
        if (recTime < this.startTime) {
            //will be recorded
            Date tomorrow = new Date(today.getTime());
            // Date normalises the overflow, so the last day of a month rolls into the next month.
            tomorrow.setDate(tomorrow.getDate() + 1);
            if (end.before(tomorrow)) {
                s = TextHelper.getFmtString(R.string.pvr_view_will_time, TimeHelper.getDateFormatter_HHmm().format(end));
            } else {
                s = TextHelper.getFmtString(R.string.pvr_view_will_date, end.getDate(), TextHelper.monthInParent(end.getMonth()));
            }
        } else if (recTime >= this.startTime && recTime <= this.endTime) {
            //currently recording
            s = TextHelper.getFmtString(R.string.pvr_view_now, TimeHelper.getDateFormatter_HHmm().format(end));
        } else {
            //recording was done
            String time;
            if (end.after(today)) {
                time = TextHelper.getFmtString(R.string.pvr_view_was_time, TimeHelper.getDateFormatter_HHmm().format(end));
            } else {
                time = TextHelper.getFmtString(R.string.pvr_view_was_date, end.getDate(), TextHelper.monthInParent(end.getMonth()));
            }
            // Finished recordings join formatDuration and the was text with ". ".
            s = formatDuration() + ". " + time;
        }
        return s;
    }

    /**
     * A price of zero or below counts as free.
     */
    public boolean isFree() {
        return price <= 0;
    }

    /**
     * TextUtils.equals tolerates a null serviceBkey, so with no key each of these checks returns
     * false.
     */
    public boolean isLXDTV() {
        return TextUtils.equals(serviceBkey, "LXDTV");
    }

    public boolean isPVR() {
        return TextUtils.equals(serviceBkey, "PVR");
    }

    public boolean isStratOver() {
        return TextUtils.equals(serviceBkey, "SO");
    }

    public boolean isTSTV() {
        return TextUtils.equals(serviceBkey, "TSTV");
    }

    @Override
    public String toString() {
        return Log.printRef(this) + '(' +
                'o' +'r' +'I' +'d' +':' + orderId +'|' +
                'c' +'h' +'I' +'d' +':' + channelId +'|' +
                'p' +'r' +'I' +'d' +':' + programId +'|' +
                'm' +'e' +'I' +'d' +':' + memberId +'|' +
                'p' +'r' +'L' +'v' +':' + prLevel +
                ')';
    }
}
