package tv.privara.frontstagesdk.watching.content.refactoring;

import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver2;

/**
 * Gets the stream URL of a recorded program (getPvrLink); the callback comes on the GDX thread.
 */
public class PvrLinkRetriever {

    public interface Callback {
        void onRetrieved(String url);

        void onError(ExceptionWithErrorCode e);
    }

    /**
     * @param requestedSeek where playback should start in the program, in ms
     */
    public String getLink(long requestedSeek, ProgramModel program, final Callback callback) {
        return RequestManager.getPVRLink(program.id, requestedSeek, new GdxRequestResultReceiver2() {
            @Override
            public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
                callback.onRetrieved((String) result);
            }

            @Override
            public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
                callback.onError(error);
            }
        }, this);
    }
}
