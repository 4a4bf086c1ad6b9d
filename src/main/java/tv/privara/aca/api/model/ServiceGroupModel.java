/*
 * Parses a service group's id, name and subscription flag from JSON and can dump them to the debug
 * log.
 */
package tv.privara.aca.api.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class ServiceGroupModel {

    public long id;
    public String name;
    public int isSubscribed;

    public ServiceGroupModel(JSONObject json) {
        // Absent keys leave the defaults 0 or null; a JSONException is printed and skips the keys
        // after it.
        try {
            if (json.has("id")) {
                id = json.getLong("id");
            }

            if (json.has("name")) {
                name = json.getString("name");
            }

            if (json.has("isSubscribed")) {
                isSubscribed = json.getInt("isSubscribed");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs each field under the "dbg" tag, followed by a separator line.
     */
    public void print() {
        Log.d("dbg", "Service Group " + id + ":");
        Log.d("dbg", "name = " + name);
        Log.d("dbg", "isSubscribed = " + isSubscribed);
        Log.d("dbg", "------------------");
    }

}
