/*
 * Fetches the session through the "getIviSession" API call and builds an IviSession from the
 * object that getResultObject extracts from the response.
 */
package tv.privara.aca.api.requests.ivi;

import org.json.JSONObject;

import tv.privara.aca.api.model.ivi.IviSession;
import tv.privara.aca.api.requests.ApiRequest;

public class IviSessionRequest extends ApiRequest<IviSession> {

	public IviSessionRequest() {
		super("getIviSession");
	}

	@Override
	protected IviSession parseResult(JSONObject result) {
		JSONObject json = getResultObject(result);
		return new IviSession(json);
	}
}
