/*
 * Parses a currency name and a list of trading values from JSON and can serialise them back. Each
 * TradingValue reads and writes its own name and value, and Currency.getJSON builds its array from
 * their getJSON results.
 */
package tv.privara.frontstagesdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class Currency {

    private String name = "";
    private List<TradingValue> values;

    public Currency(JSONObject json) {
        if (json == null) {
            Log.e(Logger.HTTP, "No json");
            return;
        }

        name = json.optString("name", "");

        // optJSONArray returns null when tradingValues is missing or not an array; values is then
        // left empty.
        JSONArray tradingValues = json.optJSONArray("tradingValues");
        int count = tradingValues != null ? tradingValues.length() : 0;
        // Even a count of 0 creates an empty list, so values is null only after null json.
        values = new ArrayList<>(count);

        for (int i = 0; i < count; i++) {
            try {
                // An entry that is not a JSON object fails the cast and is skipped silently.
                // Example: an array of three entries with one string yields two values.
                JSONObject tradingValue = (JSONObject) tradingValues.get(i);
                values.add(new TradingValue(tradingValue));
            } catch (Exception e) {
            }
        }
    }

    /**
     * tradingValues is always written, as an empty array when values is empty. After null json,
     * values is null and this ends in the catch, returning null.
     */
    public JSONObject getJSON() {
        JSONObject json = new JSONObject();
        try {
            if (!name.isEmpty()) {
                json.put("name", name);
            }

            JSONArray tradingValues = new JSONArray();
            int count = values.size();
            for (int i = 0; i < count; i++) {
                tradingValues.put(values.get(i).getJSON());
            }
            json.put("tradingValues", tradingValues);

            return json;
        } catch (Exception e) {
            Log.e(Logger.HTTP, e);
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public List<TradingValue> getTradingValues() {
        return values;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing Currency to be created.
     */
    public class TradingValue {

        private String name = "";
        private float value;

        public TradingValue(JSONObject json) {
            if (json == null) {
                Log.e(Logger.HTTP, "No json");
                return;
            }

            name = json.optString("name", "");
            // The 0 fallback means a missing value gives 0 rather than NaN. As a result this
            // getJSON does not fail on entries that lacked a value.
            value = (float) json.optDouble("value", 0);
        }

        public JSONObject getJSON() {
            JSONObject json = new JSONObject();
            try {
                if (!name.isEmpty()) {
                    json.put("name", name);
                }
                json.put("value", value);
                return json;
            } catch (Exception e) {
                Log.e(Logger.HTTP, e);
            }
            return null;
        }

        public String getName() {
            return name;
        }

        public float getValue() {
            return value;
        }

    }

}
