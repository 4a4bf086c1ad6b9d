/*
 * Requests a batch of programs by id and parses the reply into a list of ProgramModel objects
 * built with the one-argument constructor. buildUrl turns the id list into one comma-separated
 * parameter and always asks for programs without descriptions. processJsonResponse maps each
 * result object through a factory.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.util.UrlBuilder;

public final class GetProgramListByIdsRequest extends SubscriberRequest<List<ProgramModel>> {

    public static final String NAME = "getProgramListByIds";

    private static final String IDS_KEY = "ids";
    private static final String NO_DESCRIPTION_KEY = "noDescription";

    /**
     * Stored as given rather than copied, so changes the caller makes to the list before buildUrl
     * runs show up in the URL.
     */
    private final List<Long> ids;

    public GetProgramListByIdsRequest(List<Long> ids) {
        super(NAME);
        this.ids = ids;
    }

    @Override
    protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(urlBuilder);

        // A null or empty list, or one holding only nulls, leaves out the ids parameter entirely;
        // null entries are skipped, e.g. [5, null, 7] becomes "5,7".
        if (ids != null && !ids.isEmpty()) {
            StringBuilder sb = new StringBuilder(32);
            for (int i = 0, s = ids.size(); i < s; ++i) {
                Long id = ids.get(i);
                if (id != null) {
                    // A comma is written only before the second and later ids actually appended,
                    // so a null first entry never leaves a leading comma.
                    if (sb.length() > 0) {
                        sb.append(',');
                    }

                    sb.append(id);
                }
            }

            if (sb.length() > 0) {
                urlBuilder.addParam(IDS_KEY, sb.toString());
            }
        }

        // Sent whether or not any ids were added.
        urlBuilder.addParam(NO_DESCRIPTION_KEY, Boolean.toString(true));
    }

    @Override
    protected List<ProgramModel> processJsonResponse(JSONObject response) throws JSONException {

        return getResultEntitesFrom(response, new EntityFactory<ProgramModel>() {
            @Override
            public ProgramModel createByJson(JSONObject obj) {
                return new ProgramModel(obj);
            }
        });
    }

}
