package tv.privara.frontstagesdk.model;

import org.json.JSONObject;

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class SbolData {
    private String data;
    private String message;
    private boolean status;

    /**
     * Constructor SbolData object.
     * @param obj - JSON object with data, message and status
     */
    public SbolData(JSONObject obj){
        // With no JSON, data and message stay null and status stays false.
        if (obj == null) {
            Log.e(Logger.HTTP, "No json");
            return;
        }
        // Missing keys become empty strings rather than null, which is what the emptiness checks
        // in getJSON test.
        data = obj.optString("data", "");
        message = obj.optString("message", "");
        status = obj.optBoolean("status", false);
    }

    /**
     * Get data.
     * @return String data
     */
    public String getData(){
        return data;
    }

    /**
     * Get message.
     * @return String message
     */
    public String getMessage(){
        return message;
    }

    /**
     * Get status.
     * @return boolean status - true, else false
     */
    public boolean isStatus() {
        return status;
    }

    /**
     * Get Json object from this data.
     * @return JSONObject with data, message and status params
     */
    public JSONObject getJSON(){
        JSONObject json = new JSONObject();
        try {
            // Empty data and message are left out of the output, but status is always written.
            if (data != null && !data.isEmpty()) json.put("data", data);
            if (message != null && !message.isEmpty()) json.put("message", message);
            json.put("status", status);
        } catch (Exception e) {
            Log.e(Logger.HTTP, e);
            return null;
        }
        return json;
    };
}
