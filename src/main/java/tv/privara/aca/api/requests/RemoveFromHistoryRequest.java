/*
 * Sends "removeFromHistoryList" for one item id and returns the reply's result string.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;

public class RemoveFromHistoryRequest extends ApiRequest<String> {
    RemoveFromHistoryRequest(String id) {
        super("removeFromHistoryList");
        this.itemId = id;
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);
        // String.valueOf turns a null id into the text "null" instead of throwing.
        params.add("id", String.valueOf(itemId));
    }

    @Override
    protected String parseResult(JSONObject json) throws JSONException {
        return getResultString(json);
    }

    final private String itemId;
}
