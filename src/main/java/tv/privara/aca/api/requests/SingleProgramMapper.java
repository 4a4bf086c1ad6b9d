/*
 * Maps one JSON item to a `ProgramModel`, passing true as the second constructor argument.
 */
package tv.privara.aca.api.requests;

import org.json.JSONObject;

import tv.privara.aca.api.model.ProgramModel;

class SingleProgramMapper implements ApiRequest.ResultMapper<ProgramModel> {

    @Override
    public ProgramModel map(JSONObject item) {
        return new ProgramModel(item, true);
    }
}
