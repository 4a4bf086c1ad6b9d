/*
 * Holds a device record built either from a JSON response body, reading household id, MAC address
 * and vendor, or from an IP address and vendor with household id 0 and an empty MAC. The IP
 * address is the only mutable field and takes part in equals and hashCode, so setting it changes
 * both results.
 */
package tv.privara.aca.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class StbModel {
    private final static String HOUSEHOLD_ID_KEY = "hello";
    private final static String MACADDRESS_KEY = "macaddr";
    private final static String VENDOR_KEY = "vendor";


    private final long householdId;
    private final String macaddr;
    private final String vendor;
    private String ipaddr;


    /**
     * getLong and getString throw JSONException when a key is missing or has the wrong type, so
     * construction fails as a whole; the IP address starts null on this path.
     */
    public StbModel(String responseBody) throws JSONException {
        super();

        JSONObject obj = new JSONObject(responseBody);
        this.householdId = obj.getLong(HOUSEHOLD_ID_KEY);
        this.macaddr = obj.getString(MACADDRESS_KEY);
        this.vendor = obj.getString(VENDOR_KEY);
    }

    public StbModel(String ipAddress, String vendor) {
        super();

        this.householdId = 0;
        this.macaddr = "";
        this.vendor = vendor;
        this.ipaddr = ipAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || StbModel.class != o.getClass()) return false;

        StbModel model = (StbModel) o;

        if (householdId != model.householdId) return false;
        if (vendor != null ? !vendor.equals(model.vendor) : model.vendor != null) return false;
        if (macaddr != null ? !macaddr.equals(model.macaddr) : model.macaddr != null) return false;
        return ipaddr != null ? ipaddr.equals(model.ipaddr) : model.ipaddr == null;

    }

    public long getHouseholdId() {
        return householdId;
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

    @Override
    public int hashCode() {
        int result = (int) (householdId ^ (householdId >>> 32));
        result = 31 * result + (vendor != null ? vendor.hashCode() : 0);
        result = 31 * result + (macaddr != null ? macaddr.hashCode() : 0);
        result = 31 * result + (ipaddr != null ? ipaddr.hashCode() : 0);
        return result;
    }

    /**
     * Changing the IP after the object sits in a hash-based collection leaves it filed under a
     * stale hash.
     */
    public void setIpAddress(String ip) {
        ipaddr = ip;
    }
}
