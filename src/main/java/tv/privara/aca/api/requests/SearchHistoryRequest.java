/*
 * Fetches the search history as a list of strings, sending a fixed flag.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;

public class SearchHistoryRequest extends ApiRequest<List<String>> {
    public SearchHistoryRequest() {
        super("getSearchHistory");
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);
        // The `noServiceGroupId` field is always sent as "true".
        params.add("noServiceGroupId", Boolean.toString(true));
    }

    @Override
    protected List<String> parseResult(JSONObject jsonObject) throws JSONException {
        // Strings are read with the base `getStringList` helper.
        return getStringList(jsonObject);
    }
}
