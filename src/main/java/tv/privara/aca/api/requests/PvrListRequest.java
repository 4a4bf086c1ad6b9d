/*
 * Fetches the PVR order list and maps each item with `PvrOrderMapper`. It adds no extra
 * parameters.
 */
package tv.privara.aca.api.requests;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.api.model.PvrOrderModel;

public class PvrListRequest extends ApiRequest<List<PvrOrderModel>> {

    public PvrListRequest() {
        super("getPvrList");
    }

    @Override
    protected List<PvrOrderModel> parseResult(JSONObject jsonObject) throws JSONException {
        return parseList(jsonObject, new PvrOrderMapper());
    }
}
