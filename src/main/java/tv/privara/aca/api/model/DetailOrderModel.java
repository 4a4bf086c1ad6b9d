/*
 * Order line from JSON with a name, price, commit date and optional service and group names. The
 * text "null" in either name is turned into a real null. With both names null the order counts as
 * a replenishment.
 */
package tv.privara.aca.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailOrderModel {
	private static final String NULL = "null";
	
	public String name;
	public double price;
	public long commitDate; 
	public String serviceName;
	public String serviceGroupName;
	
	public DetailOrderModel(JSONObject json) {
		try {
			if (json.has("name")) {
				name = json.getString("name");
			}	
			if (json.has("price")) {
				price = json.getDouble("price");
			}	
			if (json.has("commitDate")) {
				commitDate = json.getLong("commitDate");
			}	
			if (json.has("serviceName")) {
				serviceName = json.getString("serviceName");
				// Any casing of "null", such as "NULL", is cleared to null.
				if (serviceName.equalsIgnoreCase(NULL)) {
					serviceName = null;
				}
			}	
			if (json.has("serviceGroupName")) {
				serviceGroupName = json.getString("serviceGroupName");
				if (serviceGroupName.equalsIgnoreCase(NULL)) {
					serviceGroupName = null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * True only when both the service name and the group name are absent or were given as "null".
	 */
	public boolean isReplenish() {
		return serviceName == null && serviceGroupName == null;
	}
	
	@Override
	public String toString() {
		// A replenishment shows only its name. Any other order shows the name, service and group,
		// where a single missing part prints as null.
		if (isReplenish()) {
			return name;
		}
		return String.format("%s, %s, %s", name, serviceName, serviceGroupName);
	}
}
