/*
 * Holds one connected service's names and numeric value read from JSON, and writes them back out
 * with empty names omitted.
 */
package tv.privara.frontstagesdk.model;

import org.json.JSONObject;

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class ConnectedService {

    private String serviceName;
    private String tariffName;
    private String typeName;
    private float value;

    /**
     * Names default to empty strings. value becomes NaN when missing, because optDouble is called
     * without a fallback. On null json the names stay null.
     */
    public ConnectedService(JSONObject json) {
        if (json == null) {
            Log.e(Logger.DATACACHE, "No json");
            return;
        }
        serviceName = json.optString("serviceName", "");
        tariffName = json.optString("tariffName", "");
        typeName = json.optString("typeName", "");
        value = (float) json.optDouble("value");
    }

    /**
     * Any exception is logged and gives null. org.json rejects NaN, so a service parsed without
     * "value" serialises to null, and null names from null json fail at isEmpty.
     */
    public JSONObject getJSON() {
        JSONObject json = new JSONObject();
        try {
            if (!serviceName.isEmpty()) {
                json.put("serviceName", serviceName);
            }
            if (!tariffName.isEmpty()) {
                json.put("tariffName", tariffName);
            }
            if (!typeName.isEmpty()) {
                json.put("typeName", typeName);
            }
            json.put("value", value);
            return json;
        } catch (Exception e) {
            Log.e(Logger.DATACACHE, e);
        }
        return null;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTariffName() {
        return tariffName;
    }

    public String getTypeName() {
        return typeName;
    }

    public float getValue() {
        return value;
    }

}
