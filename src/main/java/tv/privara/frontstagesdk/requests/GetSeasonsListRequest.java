/*
 * Fetches the seasons of one video item by its vod id and maps each result object to a Season.
 * Unlike the SVOD and program-list requests, the id is not passed to the superclass constructor;
 * it is only stored and sent by buildUrl as vodId.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.Season;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetSeasonsListRequest extends SubscriberRequest<List<Season>> {
    public static final String NAME = "getSeasonsList";

    private static final String VODID_KEY = "vodId";

    private final long mVodId;

    public GetSeasonsListRequest(long vodId) {
        super(NAME);

        this.mVodId = vodId;
    }

    @Override
    protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(urlBuilder);

        // Sent unchecked, so zero or negative ids reach the server as they are.
        urlBuilder.addParam(VODID_KEY, Long.toString(mVodId));
    }

    @Override
    protected List<Season> processJsonResponse(JSONObject response) throws JSONException {

        return getResultEntitesFrom(response, new EntityFactory<Season>() {
            @Override
            public Season createByJson(JSONObject obj) {
                return new Season(obj);
            }
        });
    }
}
