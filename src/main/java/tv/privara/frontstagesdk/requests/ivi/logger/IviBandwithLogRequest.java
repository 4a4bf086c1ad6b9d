/*
 * Reports the bandwidth of a viewing to ivi's logger under the kind bandwidth, sending the value
 * as a decimal field.
 */
package tv.privara.frontstagesdk.requests.ivi.logger;

import java.io.UnsupportedEncodingException;

import tv.privara.frontstagesdk.cache.vod.services.ivi.IviWatchContext;
import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * The bandwidth the viewing gets, in bit/s.
 */
public class IviBandwithLogRequest extends AbstractIviLogRequest {

    private final long mBandwidth;

    public IviBandwithLogRequest(long bandwidth, IviWatchContext watchContext) {
        // The bandwidth is passed to the base request as an argument and is also kept for the
        // form.
        super(watchContext, bandwidth);
        mBandwidth = bandwidth;
    }

    @Override
    protected String getKind() {
        return "bandwidth";
    }

    @Override
    protected void addValues(UrlBuilder form) throws UnsupportedEncodingException {
        // For example, a bandwidth of 2500000 is sent as bandwidth=2500000.
        form.addParam("bandwidth", Long.toString(mBandwidth));
    }
}
