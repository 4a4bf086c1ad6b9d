/*
 * Holds one day's weather figures: current, minimum and maximum temperature plus integer codes for
 * falls and cloud. The constructor reads them from JSON, the getters expose them, and getJSON
 * writes them back under the same keys the constructor reads.
 */
package tv.privara.frontstagesdk.model;

import org.json.JSONObject;

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class WeatherDayInfo {

    private int temp;
    private int minTemp;
    private int maxTemp;

    private int fallsId;
    private int cloudId;

    public WeatherDayInfo(JSONObject json) {
        // A null object is logged and leaves every field at 0, the same value a missing key gives
        // below.
        if (json == null) {
            Log.e(Logger.HTTP, "No json");
            return;
        }

        temp = json.optInt("temp", 0);
        minTemp = json.optInt("minTemp", 0);
        maxTemp = json.optInt("maxTemp", 0);
        fallsId = json.optInt("falls", 0);
        cloudId = json.optInt("cloud", 0);
    }

    public int getTemp() {
        return temp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public int getFalls() {
        return fallsId;
    }

    public int getCloud() {
        return cloudId;
    }

    public JSONObject getJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("temp", temp);
            json.put("minTemp", minTemp);
            json.put("maxTemp", maxTemp);

            json.put("falls", fallsId);
            json.put("cloud", cloudId);

            return json;
        } catch (Exception e) {
            Log.e(Logger.HTTP, e);
            return null;
        }
    }
}
