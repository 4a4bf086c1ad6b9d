/*
 * Adds a bookmark at a playback position for one content item and returns the stored bookmark. The
 * constructor keeps the arguments for `fillParams`, which sends them as form fields after the base
 * fields. `parseResult` then builds a `Bookmark` from the reply's nested result object.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.Bookmark;

public class AddBookmarkRequest extends ApiRequest<Bookmark> {
    private final long contentId;
    private final long position;
    private final Bookmark.ContentType contentType;

    public AddBookmarkRequest(long contentId, Bookmark.ContentType contentType, long position) {
        // The same three values go to the base constructor and are also kept in fields, because
        // `fillParams` needs them later.
        super("addBookmark", contentId, contentType, position);
        this.contentId = contentId;
        this.position = position;
        this.contentType = contentType;
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);

        params.add("contentId", Long.toString(contentId));
        params.add("position", Long.toString(position));
        // A null content type sends no `contentType` field, so the server gets only id and
        // position.
        if (contentType != null) {
            params.add("contentType", contentType.toString());
        }
    }

    @Override
    protected Bookmark parseResult(JSONObject jsonObject) throws JSONException {
        // `getJSONObject` throws `JSONException` when the reply has no "result" object, so an
        // empty reply fails here.
        jsonObject = jsonObject.getJSONObject("result");
        return new Bookmark(jsonObject);
    }
}
