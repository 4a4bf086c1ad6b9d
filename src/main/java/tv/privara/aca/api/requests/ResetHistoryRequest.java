/*
 * Clears the watch history and returns the "result" string; a non-zero errorCode throws before
 * parseResult runs.
 */
package tv.privara.aca.api.requests;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetHistoryRequest extends ApiRequest<String> {

  ResetHistoryRequest() {
    super("resetHistoryList");
  }

  @Override
  protected String parseResult(JSONObject json) throws JSONException {
    return getResultString(json);
  }

}
