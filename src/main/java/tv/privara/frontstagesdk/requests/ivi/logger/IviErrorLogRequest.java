/*
 * Reports a playback error of a viewing to ivi's logger under the kind error. The form carries the
 * second at which the error happened and the player's error code.
 */
package tv.privara.frontstagesdk.requests.ivi.logger;

import java.io.UnsupportedEncodingException;

import tv.privara.frontstagesdk.cache.vod.services.ivi.IviWatchContext;
import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * A playback error of the viewing: when (s) and the player's code.
 */
public class IviErrorLogRequest extends AbstractIviLogRequest {

    private final int mTime;
    private final int mErrorCode;

    public IviErrorLogRequest(int time, int errorCode, IviWatchContext watchContext) {
        // Both values go to the base request as arguments and are kept for addValues.
        super(watchContext, time, errorCode);
        mTime = time;
        mErrorCode = errorCode;
    }

    @Override
    protected String getKind() {
        return "error";
    }

    @Override
    protected void addValues(UrlBuilder form) throws UnsupportedEncodingException {
        // The time field is sent under the name seconds.
        form.addParam("seconds", Integer.toString(mTime));
        // The error code is sent unchanged as a decimal field.
        form.addParam("error_code", Integer.toString(mErrorCode));
    }
}
