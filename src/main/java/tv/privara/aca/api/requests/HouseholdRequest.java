/*
 * Fetches the household and builds it from the object under "result"; URL building is inherited
 * from DeviceInfoRequest.
 */
package tv.privara.aca.api.requests;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.api.model.Household;

public class HouseholdRequest extends DeviceInfoRequest<Household> {
  
  public HouseholdRequest() {
    super("getHousehold");
  }
  
  @Override
  protected Household parseResult(JSONObject json) throws JSONException {
    // A missing or non-object "result" throws JSONException.
    return Household.fromJson(json.getJSONObject("result"));
  }

}
