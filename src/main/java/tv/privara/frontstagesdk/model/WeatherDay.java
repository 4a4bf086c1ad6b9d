/*
 * Reads a day's id and name strings from JSON, with empty strings as defaults, and writes them
 * back through getJSON, leaving out an empty name.
 */
package tv.privara.frontstagesdk.model;

import org.json.JSONObject;

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class WeatherDay {
    /** ID. */
    private String id;
    /** Name. */
    private String name;

    public WeatherDay(JSONObject obj) {
        // Defaults are set before the null check, so a null JSON object still leaves both getters
        // returning "".
        id = "";
        name = "";
        if (obj == null) {
            Log.e(Logger.HTTP, "No json");
            return;
        }
        id = obj.optString("id", "");
        name = obj.optString("name", "");
    }

    /**
     * Get id.
     * @return String id
     */
    public String getId(){
        return id;
    }

    /**
     * Get name.
     * @return String name
     */
    public String getName(){
        return name;
    }

    /**
     * Get json object from this object.
     * @return JSONObject
     */
    public JSONObject getJSON(){
        JSONObject json = new JSONObject();
        try {
            // The id is written even when empty, while the name is written only when non-empty.
            if (id != null) json.put("id", id);
            if (!name.isEmpty()) json.put("name", name);
        } catch (Exception e) {
            Log.e(Logger.HTTP, e);
            return null;
        }
        return json;
    }
}
