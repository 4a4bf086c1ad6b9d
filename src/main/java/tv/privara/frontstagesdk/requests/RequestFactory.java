/*
 * Creates login and video-URL requests, and builds the JSON string that casts a media item to a
 * set-top box.
 */
package tv.privara.frontstagesdk.requests;

import org.json.JSONObject;

import tv.privara.frontstagesdk.controller.auth.Creds;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class RequestFactory {

    /**
     * Keys of the cast JSON object built in createStbCastRequest.
     */
    protected static final String STB_CAST_MEDIA_KEY = "play";
    protected static final String STB_CAST_MEDIA_ID_KEY = "id";
    protected static final String STB_CAST_MEDIA_ITEM_KEY = "item";
    protected static final String STB_CAST_MEDIA_POS_KEY = "pos";

    public RequestFactory() {
        Log.trace(Logger.REQUEST, this);
    }

    public LoginRequest createLoginRequest(Creds credentials) {
        return new LoginRequest(credentials);
    }

    // Service-call factories.

    public BaseRequest<?> getMegogoVideoUrlRequest(long mggVideoId) {
        return new GetMggVideoUrlCommand(mggVideoId);
    }

    /**
     * The constant names are used as they stand when placed into the cast JSON.
     */
    public static enum StbCastMediaType {
        live, pvr, vod, svod;
    }

    /**
     * Example: itemId -1 leaves out the item key, so the object holds only play, id and pos; any
     * other itemId adds item. If building the JSON throws, the error is logged and null is
     * returned.
     */
    public String createStbCastRequest(StbCastMediaType type, long mediaId,
            long itemId, long startTime) {
        String req = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put(STB_CAST_MEDIA_KEY, type);
            obj.put(STB_CAST_MEDIA_ID_KEY, mediaId);
            if (itemId != -1) {
                obj.put(STB_CAST_MEDIA_ITEM_KEY, itemId);
            }
            obj.put(STB_CAST_MEDIA_POS_KEY, startTime);
            req = obj.toString();
        } catch (Exception e) {
            Log.e(Logger.REQUEST, e);
        }
        return req;
    }
}
