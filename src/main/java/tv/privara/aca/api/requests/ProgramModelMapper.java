/*
 * Maps one JSON item to a `ProgramModel` using the one-argument constructor.
 */
package tv.privara.aca.api.requests;

import org.json.JSONObject;

import tv.privara.aca.api.model.ProgramModel;

class ProgramModelMapper implements ApiRequest.ResultMapper<ProgramModel> {

    @Override
    public ProgramModel map(JSONObject item) {
        return new ProgramModel(item);
    }
}
