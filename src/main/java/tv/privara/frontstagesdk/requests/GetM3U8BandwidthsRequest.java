/*
 * Downloads the body found at the given URL, which is used as it is, and decodes all of it as
 * UTF-8. It then collects, in order, each BANDWIDTH value on an EXT-X-STREAM-INF line as a Long.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * Reads an HLS master playlist and returns the BANDWIDTH of each of its variant streams, in playlist order.
 */
public class GetM3U8BandwidthsRequest extends BaseHttpRequest<List<Long>> {

    public static final String NAME = "getM3U8Bandwidths";

    /**
     * The lookbehind accepts BANDWIDTH only right after the colon or a comma, so AVERAGE-BANDWIDTH
     * is skipped, and "." stops at line ends. For example,
     * "#EXT-X-STREAM-INF:AVERAGE-BANDWIDTH=900,BANDWIDTH=1280000" yields 1280000.
     */
    private static final Pattern BANDWIDTH = Pattern.compile("#EXT-X-STREAM-INF:.*?(?<=[:,])BANDWIDTH=(\\d+)");

    private final String mUrl;

    public GetM3U8BandwidthsRequest(String url) {
        super(NAME, url);
        mUrl = url;
    }

    @Override
    protected void buildUrl(UrlBuilder ub) throws UnsupportedEncodingException {
        ub.setUrl(mUrl);
    }

    @Override
    protected List<Long> processInputStream(InputStream in, long contentLength) throws IOException {
        List<Long> bandwidths = new ArrayList<>();
        Matcher m = BANDWIDTH.matcher(new String(toBytes(in, contentLength), "UTF-8"));
        while (m.find()) {
            // Long.parseLong throws NumberFormatException for a run of digits larger than the Long
            // range.
            bandwidths.add(Long.parseLong(m.group(1)));
        }
        return bandwidths;
    }
}
