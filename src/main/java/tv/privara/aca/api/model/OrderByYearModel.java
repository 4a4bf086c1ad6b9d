/*
 * One monthly amount from JSON: month and amount, both 0 when absent.
 */
package tv.privara.aca.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderByYearModel {

    public int month;
    public double amount;

    /**
     * A JSONException on month skips amount as well. The exception is printed to stderr, not
     * logged.
     */
    public OrderByYearModel(JSONObject json) {
        try {
            if (json.has("month")) {
                month = json.getInt("month");
            }
            if (json.has("amount")) {
                amount = json.getDouble("amount");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
