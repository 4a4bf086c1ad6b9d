/*
 * Sends an addBookmark request with a content id, a playback position and, when given, a content
 * type as URL parameters, and turns the "result" object of the reply into a Bookmark. The
 * constructor keeps its arguments in fields for buildUrl, which adds them after the superclass has
 * added its own parameters.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.api.model.Bookmark;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class AddBookmarkRequest extends SubscriberRequest<Bookmark> {

    public static final String NAME = "addBookmark";

    private static final String CONTENTID_KEY = "contentId";
    private static final String POSITION_KEY = "position";
    private static final String CONTENTTYPE_KEY = "contentType";

    private final long mContentId;
    private final long mPosition;
    private final Bookmark.ContentType mType;

    public AddBookmarkRequest(long contentId, Bookmark.ContentType type, long position) {
        // The same values also go to the superclass constructor as request arguments; the fields
        // are what buildUrl reads.
        super(NAME, contentId, type, position);
        this.mContentId = contentId;
        this.mPosition = position;
        this.mType = type;
    }

    @Override
    protected void buildUrl(UrlBuilder ub) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {

        super.buildUrl(ub);

        ub.addParam(CONTENTID_KEY, Long.toString(mContentId));
        ub.addParam(POSITION_KEY, Long.toString(mPosition));

        // A null type leaves the contentType parameter out, rather than sending a text for it.
        if (mType != null) {
            ub.addParam(CONTENTTYPE_KEY, mType.toString());
        }
    }

    @Override
    protected Bookmark processJsonResponse(JSONObject reply) throws JSONException {
        // getJSONObject throws JSONException when "result" is missing or is not an object, so a
        // malformed reply fails here.
        return new Bookmark(reply.getJSONObject("result"));
    }

}
