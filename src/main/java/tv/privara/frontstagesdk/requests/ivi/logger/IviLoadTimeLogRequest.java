/*
 * Reports a waiting period of a viewing to ivi's logger under the kind load. The form carries the
 * wait type, how long the wait lasted and the position at which it happened.
 */
package tv.privara.frontstagesdk.requests.ivi.logger;

import java.io.UnsupportedEncodingException;

import tv.privara.frontstagesdk.cache.vod.services.ivi.IviWatchContext;
import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * A wait of the viewing (type: 1 load, 2 buffering, 4 buffering event): how long (s) and where (s).
 */
public class IviLoadTimeLogRequest extends AbstractIviLogRequest {

    private final long mTime;
    private final long mPosition;
    private final int mType;

    public IviLoadTimeLogRequest(long contentId, long time, long position, int type, IviWatchContext watchContext) {
        // contentId is passed only to the base request; the form's content_id field comes from the
        // watch context.
        super(watchContext, contentId, time, position, type);
        mTime = time;
        mPosition = position;
        mType = type;
    }

    @Override
    protected String getKind() {
        return "load";
    }

    @Override
    protected void addValues(UrlBuilder form) throws UnsupportedEncodingException {
        // The type is sent as type_id, the length of the wait as duration and the position as
        // fromstart; time 3 at position 120 gives duration=3 and fromstart=120.
        form.addParam("type_id", Integer.toString(mType));
        form.addParam("duration", Long.toString(mTime));
        form.addParam("fromstart", Long.toString(mPosition));
    }
}
