/*
 * Maps one JSON item to a `VODShortItemModel`, as used by `OrderedVodListRequest`.
 */
package tv.privara.aca.api.requests;

import org.json.JSONObject;

import tv.privara.aca.api.model.VODShortItemModel;

class VodShortItemMapper implements ApiRequest.ResultMapper<VODShortItemModel> {

    @Override
    public VODShortItemModel map(JSONObject jsonObject) {
        return new VODShortItemModel(jsonObject);
    }
}
