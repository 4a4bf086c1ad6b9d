package tv.privara.frontstagesdk.cache.vod.services.ivi;

import tv.privara.aca.api.model.ivi.IviSession;

/**
 * What ivi gave for one viewing of a content: the stream URL, the watch id its logs refer to and the session
 * (null for a trailer).
 */
public class IviWatchContext {

    private final String mContentId;
    private final String mUrl;
    private final String mWatchId;
    private final IviSession mIviSession;

    public IviWatchContext(String contentId, String url, String watchId, IviSession iviSession) {
        mContentId = contentId;
        mUrl = url;
        mWatchId = watchId;
        mIviSession = iviSession;
    }

    public String getContentId() {
        return mContentId;
    }

    public IviSession getIviSession() {
        return mIviSession;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getWatchId() {
        return mWatchId;
    }
}
