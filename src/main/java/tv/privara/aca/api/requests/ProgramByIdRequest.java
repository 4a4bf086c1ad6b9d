/*
 * Fetches one program by id using the multi-id program list call. It returns that program only
 * when the reply holds exactly one. Items are mapped with `SingleProgramMapper`.
 */
package tv.privara.aca.api.requests;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.common.Logger;

public class ProgramByIdRequest extends ApiRequest<ProgramModel> {
    /**
     * The list always holds just the id given to the constructor.
     */
    private ArrayList<Long> ids = new ArrayList<Long>();

    public ProgramByIdRequest(long id) {
        super("getProgramListByIds", id);
        ids.add(id);
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);
        // With a single id, the join produces just that number, for example "42".
        params.add("ids", TextUtils.join(",", ids));
    }

    @Override
    protected ProgramModel parseResult(JSONObject jsonObject) throws JSONException {
        List<ProgramModel> list = parseList(jsonObject, new SingleProgramMapper());
        // Both zero and more than one program are logged as errors and give a null result, so
        // callers must handle null.
        if (list.isEmpty() || list.size() > 1) {
            Logger.logError(Logger.HTTP, "Incorrect programs count");
            return null;
        }

        return list.get(0);
    }
}
