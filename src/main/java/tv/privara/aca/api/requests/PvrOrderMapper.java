/*
 * Maps one JSON item to a `PvrOrderModel` for `PvrListRequest`.
 */
package tv.privara.aca.api.requests;

import org.json.JSONObject;

import tv.privara.aca.api.model.PvrOrderModel;

class PvrOrderMapper implements ApiRequest.ResultMapper<PvrOrderModel> {

    @Override
    public PvrOrderModel map(JSONObject item) {
        return new PvrOrderModel(item);
    }
}
