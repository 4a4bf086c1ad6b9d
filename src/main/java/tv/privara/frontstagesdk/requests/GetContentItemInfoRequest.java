/*
 * Fetches details of one VOD item, movie or serial. The isMovie flag picks which request name goes
 * to the base constructor. vodId is added to the base request URL, and the result object of the
 * reply becomes a VODItemModel.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetContentItemInfoRequest extends SubscriberRequest<VODItemModel> {
    private static final String VODID_KEY = "vodId";
    public static final String NAME_MOVIE = "getVodItemInfo";
    public static final String NAME_SERIAL = "getSvodItemInfo";

    private final long mVodId;

    public GetContentItemInfoRequest(long vodId, boolean isMovie) {
        // isMovie true uses NAME_MOVIE and false uses NAME_SERIAL; the same vodId is sent either
        // way.
        super((isMovie ? NAME_MOVIE : NAME_SERIAL), vodId);
        mVodId = vodId;
    }

    @Override
    protected void buildUrl(UrlBuilder builder)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(builder);
        // Base parameters come first, then vodId.
        builder.addParam(VODID_KEY, Long.toString(mVodId));
    }

    @Override
    protected VODItemModel processJsonResponse(JSONObject json) throws JSONException {
        // getJSONObject throws JSONException when result is missing, so the request fails in place
        // of returning an empty item.
        return new VODItemModel(json.getJSONObject("result"));
    }

}
