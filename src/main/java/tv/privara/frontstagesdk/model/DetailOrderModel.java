package tv.privara.frontstagesdk.model;

import org.json.JSONObject;

/**
 * One order of a month's bill: what was bought, its service, the member who ordered it, price and time.
 * Missing texts are empty.
 */
public class DetailOrderModel {

    public final String name;
    public final double price;
    public final long commitDate;
    public final String serviceName;
    public final String memberName;

    public DetailOrderModel(JSONObject json) {
        name = json.optString("name", "");
        price = json.optDouble("price", 0);
        commitDate = json.optLong("commitDate");
        serviceName = json.optString("serviceName", "");
        memberName = json.optString("memberName", "");
    }
}
