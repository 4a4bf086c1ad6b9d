/*
 * One price option for an item: id, price, rental period and quality. It is filled either by Gson
 * through the no-argument constructor and @SerializedName mappings, or by hand from a JSONObject.
 * The quality is null when it is absent or not one of the enum names.
 */
package tv.privara.aca.api.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class PricingMatrix {

    @SerializedName("id")
    public long id;
    @SerializedName("price")
    public double price;
    @SerializedName("rentalPeriod")
    public int rentalPeriod;

    @SerializedName("quality")
    public Quality mQuality;

    public enum Quality {
        @SerializedName( "ANY" )
        ANY,
        @SerializedName( "HD" )
        HD,
        @SerializedName( "SD" )
        SD
    }

    public PricingMatrix() {
        // for gson
    }

    /**
     * Keys are read in the order id, rentalPeriod, price and quality. A JSONException skips the
     * keys after it and is printed to stderr.
     */
    public PricingMatrix(JSONObject json) {
        try {
            if (json.has("id")) {
                id = json.getLong("id");
            }
            if (json.has("rentalPeriod")) {
                rentalPeriod = json.getInt("rentalPeriod");
            }
            if (json.has("price")) {
                price = json.getDouble("price");
            }
            if (json.has("quality")) {
                // valueOf accepts only the exact names ANY, HD or SD. Any other string throws
                // IllegalArgumentException, which leaves the quality unset.
                try {
                    mQuality = Quality.valueOf(json.getString("quality"));
                } catch (IllegalArgumentException e) {
                    mQuality = null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Quality getQuality() {
        return mQuality;
    }
}
