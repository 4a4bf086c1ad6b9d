/*
 * Reports to ivi's logger, under the kind time, how long a viewing has run and where playback
 * currently is.
 */
package tv.privara.frontstagesdk.requests.ivi.logger;

import java.io.UnsupportedEncodingException;

import tv.privara.frontstagesdk.cache.vod.services.ivi.IviWatchContext;
import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * How long the viewing has gone on and where it is, in seconds.
 */
public class IviTimeLogRequest extends AbstractIviLogRequest {

    private final long mTime;
    private final long mPosition;

    public IviTimeLogRequest(long time, long position, IviWatchContext watchContext) {
        // Both values go to the base request as arguments and are kept for the form.
        super(watchContext, time, position);
        mTime = time;
        mPosition = position;
    }

    @Override
    protected String getKind() {
        return "time";
    }

    @Override
    protected void addValues(UrlBuilder form) throws UnsupportedEncodingException {
        // The run time is sent as seconds and the position as fromstart; time 60 at position 600
        // gives seconds=60 and fromstart=600.
        form.addParam("seconds", Long.toString(mTime));
        form.addParam("fromstart", Long.toString(mPosition));
    }
}
