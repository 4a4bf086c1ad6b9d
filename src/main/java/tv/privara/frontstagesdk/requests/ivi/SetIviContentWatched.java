/*
 * Reports to ivi that a viewing of a content item began. The base request's params are extended
 * with the watch id taken from the IviWatchContext, and the raw result object is returned as text.
 */
package tv.privara.frontstagesdk.requests.ivi;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.cache.vod.services.ivi.IviWatchContext;

/**
 * Tells ivi that a viewing began ("da.content.watched").
 */
public class SetIviContentWatched extends IVIContentRequest<String> {

    private final IviWatchContext mWatchContext;

    public SetIviContentWatched(IviWatchContext watchContext) {
        // Both the content id and the watch id come from the same context, so one report always
        // refers to one viewing.
        super(watchContext.getContentId(), watchContext.getWatchId());
        mWatchContext = watchContext;
    }

    @Override
    protected String getMethodName() {
        return "da.content.watched";
    }

    @Override
    protected JSONObject getParams() throws JSONException {
        JSONObject params = super.getParams();
        // The watch id is added on top of whatever params the base class already built, so the
        // base fields stay in place.
        params.put(IVI_WATCHID_FIELD, mWatchContext.getWatchId());
        return params;
    }

    @Override
    protected String processJsonResponse(JSONObject result) {
        // No model is built, and the result object is only turned back into its JSON text.
        return result.toString();
    }
}
