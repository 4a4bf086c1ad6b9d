package tv.privara.frontstagesdk.model;

import org.json.JSONObject;

/**
 * The ticket of an ordered VOD: the order and the end of the rent.
 */
public class VODTicket {

    public final long vodId;
    public final long endVal;
    public final long orderId;

    public VODTicket(JSONObject json) {
        vodId = json.optLong("vodId");
        endVal = json.optLong("endVal");
        orderId = json.optLong("orderId");
    }
}
