/*
 * Parses a service group's id and its services from JSON.
 */
package tv.privara.frontstagesdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A service group (1 channels, 2 PVR, 3 VOD, 4 SVOD, 8 info) with its services.
 */
public class ServiceGroupExtended {

    public final long id;
    public final List<ServiceModel> services = new ArrayList<>();

    public ServiceGroupExtended(JSONObject json) {
        // Without an id the group gets 0; without a services array the list stays empty.
        id = json.optLong("id");
        JSONArray array = json.optJSONArray("services");
        for (int i = 0; array != null && i < array.length(); i++) {
            services.add(new ServiceModel(array.optJSONObject(i)));
        }
    }
}
