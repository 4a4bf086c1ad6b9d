/*
 * Holds card-related response data read from JSON: a message, a numeric lc_num and order id, an
 * email and a url. getJSON rebuilds the object and leaves out string fields that are empty.
 */
package tv.privara.frontstagesdk.model;

import org.json.JSONObject;

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class CardData {

    private static final String EMAIL = "email";
    private static final String LC_NUM = "lc_num";
    private static final String ORDER_ID = "order_id";
    private static final String URL = "url";

    private String message;
    private long lcNum;
    private String email;
    private int orderId;
    private String url;

    /**
     * Missing string keys become empty strings. On null json every field keeps its Java default,
     * so the strings are null rather than empty.
     */
    public CardData(JSONObject json) {
        if (json == null) {
            Log.e(Logger.HTTP, "No json");
            return;
        }

        message = json.optString("message", "");
        lcNum = json.optLong(LC_NUM);
        orderId = json.optInt(ORDER_ID);
        email = json.optString(EMAIL, "");
        url = json.optString(URL, "");
    }

    public String getEmail() {
        return email;
    }

    /**
     * Example: input {"lc_num":5} serialises back to lc_num 5 and order_id 0 only, since empty
     * message, email and url are skipped. Any exception, including one from a null string field,
     * is logged and gives null.
     */
    public JSONObject getJSON() {
        JSONObject json = new JSONObject();
        try {
            if (!message.isEmpty()) {
                json.put("message", message);
            }
            json.put(LC_NUM, lcNum);
            json.put(ORDER_ID, orderId);
            if (!email.isEmpty()) {
                json.put(EMAIL, email);
            }
            if (!url.isEmpty()) {
                json.put(URL, url);
            }

            return json;
        } catch (Exception e) {
            Log.e(Logger.HTTP, e);
        }
        return null;
    }

    public long getLcNum() {
        return lcNum;
    }

    public String getMessage() {
        return message;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getUrl() {
        return url;
    }
}
