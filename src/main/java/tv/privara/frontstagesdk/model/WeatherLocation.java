/*
 * Builds an immutable location record from JSON: a numeric id, a display name and a unique name
 * made from the name plus an optional time zone display name.
 */
package tv.privara.frontstagesdk.model;

import android.text.TextUtils;

import java.util.TimeZone;

import org.json.JSONObject;

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public final class WeatherLocation  {
    public final int id;
    public final String name;
    public final String uniqueName;

    public WeatherLocation(JSONObject json) {
        if (json == null) {
            Log.e(Logger.HTTP, "No json");
            // Final fields must be set on every path, so the null case assigns id 0 and empty
            // names before returning.
            id = 0;
            name = uniqueName = "";
            return;
        }

        id = json.optInt("id", 0);
        name = json.optString("name", "");

        // Unique name: the location name with the time zone name appended, if there is one
        String timeZoneName = "";
        String timeZoneId = null;
        if (!TextUtils.isEmpty(timeZoneId)) {
            try {
                TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
                if (timeZone != null) {
                    timeZoneName = timeZone.getDisplayName(true, TimeZone.LONG);
                }
            } catch (Exception ignored) {}
        }
        // With an empty time zone name, uniqueName equals name; a name Paris and zone name Central
        // European Time would give Paris (Central European Time).
        uniqueName = !TextUtils.isEmpty(timeZoneName) ? name + " (" + timeZoneName + ")" : name;
    }
}
