/*
 * One pricing option (id, rental period, price, optional quality) read from JSON and written back
 * by getJsonObject; keys absent from the input keep their zero or null defaults.
 */
package tv.privara.frontstagesdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PricingMatrix {
    public long id;
    public int rentalPeriod;
    public double price;
    private Quality mQuality;

    public enum Quality {
        ANY, HD, SD
    }

    public PricingMatrix(JSONObject json) {
        try {
            if (json.has("id"))
                id = json.getLong("id");
            if (json.has("rentalPeriod"))
                rentalPeriod = json.getInt("rentalPeriod");
            if (json.has("price"))
                price = json.getDouble("price");
            if (json.has("quality"))
                mQuality = Enum.valueOf(Quality.class, json.getString("quality"));
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("rentalPeriod", rentalPeriod);
        json.put("price", price);
        // Quality is written only when set, so a missing quality stays missing after a round trip.
        if (mQuality != null)
            json.put("quality", mQuality.toString());
        return json;
    }

    public Quality getQuality() {
        return mQuality;
    }
}
