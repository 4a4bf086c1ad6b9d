/*
 * Holds a set-top box's identity parsed from its hello reply, plus an IP address set afterwards,
 * and compares boxes on all four values.
 */
package tv.privara.frontstagesdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A set-top box that answered the UDP hello: {"hello":householdId,"macaddr":..,"vendor":..}; the address is the
 * sender's. The no-argument form is an entry with only an address.
 */
public class StbModel {

    private final long householdId;
    private final String macaddr;
    private final String vendor;
    private String ipaddr;

    public StbModel() {
        householdId = 0;
        macaddr = "";
        vendor = "";
    }

    public StbModel(String responseBody) throws JSONException {
        JSONObject obj = new JSONObject(responseBody);
        // getLong and getString throw on a missing or mistyped key, so a reply without hello,
        // macaddr or vendor yields no model at all.
        householdId = obj.getLong("hello");
        macaddr = obj.getString("macaddr");
        vendor = obj.getString("vendor");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || StbModel.class != o.getClass()) return false;

        StbModel model = (StbModel) o;
        // Household id, vendor, MAC and address must all match; a null address equals only another
        // null address, so the same box seen from two addresses counts as two.
        return householdId == model.householdId && vendor.equals(model.vendor) && macaddr.equals(model.macaddr)
                && (ipaddr != null ? ipaddr.equals(model.ipaddr) : model.ipaddr == null);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit household id into 32 bits, then mixes in the same fields that equals
        // compares; because the address is included, calling setIpAddress changes the hash.
        int result = (int) (householdId ^ (householdId >>> 32));
        result = 31 * result + vendor.hashCode();
        result = 31 * result + macaddr.hashCode();
        result = 31 * result + (ipaddr != null ? ipaddr.hashCode() : 0);
        return result;
    }

    public String getIpAddress() {
        return ipaddr;
    }

    public String getMacaddr() {
        return macaddr;
    }

    public String getVendor() {
        return vendor;
    }

    public void setIpAddress(String ip) {
        ipaddr = ip;
    }
}
