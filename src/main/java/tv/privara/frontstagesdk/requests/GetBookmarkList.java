/*
 * Fetches the bookmarks for one VOD item. The vodId parameter is added to the base request URL,
 * and each entry of the reply's result becomes a Bookmark. The base constructor gets NAME and the
 * id.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.api.model.Bookmark;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetBookmarkList extends SubscriberRequest<List<Bookmark>> {
    private static final String NAME = "getBookmarkList";
    private static final String ID = "vodId";

    private final long mId;

    public GetBookmarkList(long id) {
        // The id passed to the base constructor is the same vodId later added in buildUrl.
        super(NAME, id);
        mId = id;
    }

    @Override
    protected void buildUrl(UrlBuilder builder)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(builder);
        builder.addParam(ID, Long.toString(mId));
    }

    @Override
    protected List<Bookmark> processJsonResponse(JSONObject json) throws JSONException {
        // getResultEntitesFrom walks the reply's result entries and calls the factory once per
        // JSON object, producing one Bookmark each.
        return getResultEntitesFrom(json, new EntityFactory<Bookmark>() {
            @Override
            public Bookmark createByJson(JSONObject json) {
                return new Bookmark(json);
            }
        });
    }
}
