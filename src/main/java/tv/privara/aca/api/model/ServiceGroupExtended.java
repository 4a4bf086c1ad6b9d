/*
 * Extends the group parse with its member services: after the base fields are read, each element
 * of the "services" array becomes a ServiceModel.
 */
package tv.privara.aca.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class ServiceGroupExtended extends ServiceGroupModel {

    public ArrayList<ServiceModel> services = new ArrayList<>();

    public ServiceGroupExtended(JSONObject json) {
        super(json);

        // A JSONException is only printed, so the list keeps the services parsed before the
        // failure.
        try {
            if (json.has("services")) {
                JSONArray a = json.getJSONArray("services");
                for (int i = 0; i < a.length(); i++) {
                    services.add(new ServiceModel(a.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
