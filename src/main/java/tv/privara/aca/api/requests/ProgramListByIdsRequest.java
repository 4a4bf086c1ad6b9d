/*
 * Fetches programs for a list of ids, without descriptions. The reply is mapped with
 * `ProgramModelMapper`.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.ProgramModel;

public class ProgramListByIdsRequest extends ApiRequest<List<ProgramModel>> {

    private final List<Long> programIds;

    public ProgramListByIdsRequest(List<Long> programIds) {
        super("getProgramListByIds");
        this.programIds = programIds;
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);

        StringBuilder sb = new StringBuilder();
        // Each id is followed by a comma, for example [5, 7] gives "5,7," before the last
        // character is removed.
        for (Long id : programIds) {
            sb.append(id).append(",");
        }
        // An empty list leaves the builder empty, so "ids" is sent as an empty string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        params.add("ids", sb.toString());
        // This always asks the server to leave descriptions out.
        params.add("noDescription", Boolean.toString(true));
    }

    @Override
    protected List<ProgramModel> parseResult(JSONObject jsonObject) throws JSONException {
        return parseList(jsonObject, new ProgramModelMapper());
    }
}
