/*
 * Asks ivi for the playable files of a content item and builds an IviWatchContext for the one that
 * sorts highest. The reply's files are wrapped as IviFile objects and sorted by their natural
 * order, highest first. The watch context then carries the content id, the url of that file, the
 * watch id from the reply and the inherited ivi session.
 */
package tv.privara.frontstagesdk.requests.ivi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.api.model.ivi.IviFile;
import tv.privara.frontstagesdk.cache.vod.services.ivi.IviWatchContext;

/**
 * The files of an ivi content ("da.content.get", for a trailer "da.content.get_additional_data"); the best
 * quality one is played.
 */
public class GetIviContentUrl extends IVIContentRequest<IviWatchContext> {

    /**
     * Chooses which ivi method is called.
     */
    private final boolean mIsPreview;

    public GetIviContentUrl(String contentId, boolean isPreview) {
        super(contentId, isPreview);
        mIsPreview = isPreview;
    }

    @Override
    protected String getMethodName() {
        return mIsPreview ? "da.content.get_additional_data" : "da.content.get";
    }

    @Override
    protected IviWatchContext processJsonResponse(JSONObject result) throws JSONException {
        JSONArray files = result.getJSONArray("files");
        // Sized to the number of files in the reply, because exactly one IviFile is added per
        // file.
        List<IviFile> list = new ArrayList<>(files.length());
        for (int i = 0; i < files.length(); i++) {
            list.add(new IviFile(files.getJSONObject(i)));
        }
        // the best format first; a list without files throws
        Collections.sort(list, Collections.reverseOrder());
        // Index 0 is the greatest IviFile by its natural order. The watch id is read from the same
        // result object. mIviSession, inherited from the base request, is stored in the context,
        // and the logger requests later read it from there.
        return new IviWatchContext(getContentId(), list.get(0).getUrl(), result.getString(IVI_WATCHID_FIELD), mIviSession);
    }
}
