/*
 * Fetches a single program by id through the same server method as the list-by-ids request,
 * sending a one-element id list and expecting exactly one program back. The id goes to the
 * superclass constructor and into the id list. buildUrl sends it, and processJsonResponse parses
 * the reply into ProgramModel objects built with the extra true argument.
 */
package tv.privara.frontstagesdk.requests;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetProgramById extends SubscriberRequest<ProgramModel> {
    private static final String IDS_KEY = "ids";

    public static final String NAME = "getProgramListByIds";

    /**
     * Holds only the constructor's id; buildUrl joins it with commas, so one id such as 42 is sent
     * as just "42".
     */
    private ArrayList<Long> mIds = new ArrayList<>();

    public GetProgramById(long programId) {
        super(NAME, programId);

        mIds.add(programId);
    }

    @Override
    protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(urlBuilder);

        urlBuilder.addParam(IDS_KEY, TextUtils.join(",", mIds));
    }

    @Override
    protected ProgramModel processJsonResponse(JSONObject response) throws JSONException {
        List<ProgramModel> programs = getResultEntitesFrom(response, new EntityFactory<ProgramModel>() {
            @Override
            public ProgramModel createByJson(JSONObject obj) {
                return new ProgramModel(obj, true);
            }
        });

        // Zero programs, or two or more, log an error and return null instead of picking one, so
        // callers must handle a null program.
        if (programs.isEmpty() || programs.size() > 1) {
            Log.e(Logger.HTTP, "Incorrect programs count");
            return null;
        }

        return programs.get(0);
    }
}
