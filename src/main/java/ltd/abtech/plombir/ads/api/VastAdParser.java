/*
 * Parses a VAST XML stream in one pass inside the constructor and turns each Ad element into a
 * VastAdvertisement. Start tags fill per-ad fields: the id, the chosen media URL, the duration,
 * impressions, tracking URLs and the error URL. The Ad end tag builds the advertisement from those
 * fields and then resets them through clearData. Tag names are matched case-insensitively. Callers
 * construct the parser and then read the result through getAds.
 */
package ltd.abtech.plombir.ads.api;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ltd.abtech.plombir.dto.ads.VastAdvertisement;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VastAdParser {
    private static final String AD_ID_ATTR = "id";
    private static final String AD_TAG = "Ad";
    private static final String DURATION_TAG = "Duration";
    private static final String ERROR_TAG = "Error";
    private static final String IMPRESSION_TAG = "Impression";
    private static final String LINEAR_TAG = "Linear";
    private static final String MEDIA_FILE_HEIGHT_ATTR = "height";
    private static final String MEDIA_FILE_TAG = "MediaFile";
    /**
     * A media file is considered only if its type attribute equals one of these strings exactly;
     * List.contains compares with equals, so case matters.
     */
    private static final List<String> MEDIA_FILE_TYPES = Arrays.asList("application/x-mpegURL", "video/mp4");
    private static final String MEDIA_FILE_TYPE_ATTR = "type";
    private static final String TRACKING_EVENT_ATTR = "event";
    private static final String TRACKING_TAG = "Tracking";
    private List<VastAdvertisement> ads = new ArrayList();
    private long adId;
    private String addUrl;
    private long adLength;
    private String errorUrl;
    /**
     * Set by any Ad start tag, even for an ad that is later dropped, so getAds can tell a document
     * with no Ad from one whose ads were all rejected.
     */
    private boolean hasAds = false;
    private List<String> impressions = new ArrayList();
    private Map<String, List<String>> trackEvents = new HashMap();

    /**
     * Parser and I/O errors are printed and swallowed, and ads completed before the failure are
     * kept. A NumberFormatException from getLength is not caught here and escapes the constructor.
     */
    public VastAdParser(InputStream stream, int maxHeight) {
        try {
            XmlPullParser parser = this.prepareXpp(stream);
            // true while the parser is inside a Linear creative
            boolean inLinear = false;
            // height of the best media file chosen so far in the current Linear
            int selectedHeight = 0;

            // 1 = END_DOCUMENT, 2 = START_TAG, 3 = END_TAG
            while (parser.getEventType() != 1) {
                int eventType = parser.getEventType();
                if (eventType == 2) {
                    if ("Ad".equalsIgnoreCase(parser.getName())) {
                        this.hasAds = true;

                        try {
                            // clearData zeroes adId at each Ad end, so an Ad whose id is missing
                            // or invalid ends up with 0.
                            this.adId = Long.parseLong(parser.getAttributeValue(null, "id"));
                        } catch (Exception e) {
                            // keep the previous id when the attribute is missing or invalid
                        }
                    } else if ("Linear".equalsIgnoreCase(parser.getName())) {
                        inLinear = true;
                        // selectedHeight is reset at each Linear but addUrl is not, so a later
                        // Linear in the same Ad can replace the earlier choice even with a lower
                        // height.
                        selectedHeight = 0;
                    } else if (inLinear && "MediaFile".equalsIgnoreCase(parser.getName()) && MEDIA_FILE_TYPES.contains(parser.getAttributeValue(null, "type"))) {
                        int height = 0;

                        try {
                            height = Integer.parseInt(parser.getAttributeValue(null, "height"));
                        } catch (Exception e) {
                            // height stays 0 when the attribute is missing or invalid
                        }

                        String text = this.getText(parser);
                        // pick the highest media file that does not exceed the allowed height
                        if (height <= maxHeight && height >= selectedHeight && !TextUtils.isEmpty(text)) {
                            this.addUrl = text;
                            selectedHeight = height;
                        }
                    } else if ("Duration".equalsIgnoreCase(parser.getName())) {
                        // Duration is read anywhere in the Ad, not only inside Linear, and a later
                        // one overwrites an earlier one.
                        this.adLength = this.getLength(this.getText(parser));
                    } else if (inLinear && "Tracking".equalsIgnoreCase(parser.getName())) {
                        String event = parser.getAttributeValue(null, "event");
                        String text = this.getText(parser);
                        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(event)) {
                            List<String> urls = this.trackEvents.get(event);
                            if (urls == null) {
                                urls = new ArrayList();
                            }

                            urls.add(text);
                            // The put is needed only for a list created just above. URLs for the
                            // same event keep document order.
                            this.trackEvents.put(event, urls);
                        }
                    } else if ("Impression".equalsIgnoreCase(parser.getName())) {
                        String text = this.getText(parser);
                        if (!TextUtils.isEmpty(text)) {
                            this.impressions.add(text);
                        }
                    } else if ("Error".equalsIgnoreCase(parser.getName())) {
                        this.errorUrl = this.getText(parser);
                    }
                } else if (eventType == 3) {
                    if ("Ad".equalsIgnoreCase(parser.getName())) {
                        if (!TextUtils.isEmpty(this.addUrl)) {
                            this.ads.add(new VastAdvertisement(this.adId, this.addUrl, this.adLength, this.impressions, this.trackEvents, this.errorUrl));
                        }

                        // Runs whether or not the ad was kept, so no values carry into the next
                        // Ad.
                        this.clearData();
                    } else if ("Linear".equalsIgnoreCase(parser.getName())) {
                        inLinear = false;
                    }
                }

                // After getText the parser sits on the text or on the element's END_TAG, and this
                // call moves past it. For an empty leaf element that END_TAG is skipped
                // unprocessed; this matters only for Ad and Linear, which never go through
                // getText.
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

    }

    private void clearData() {
        this.adId = 0L;
        this.addUrl = null;
        this.adLength = 0L;
        this.errorUrl = null;
        // New collections replace the old ones instead of being cleared, so the lists passed to
        // the previous VastAdvertisement are never altered, whether or not it kept references to
        // them.
        this.impressions = new ArrayList();
        this.trackEvents = new HashMap();
    }

    // converts an "HH:MM:SS" duration to milliseconds
    private long getLength(String duration) {
        long length = 0L;
        if (!TextUtils.isEmpty(duration)) {
            String[] parts = duration.split(":");
            if (parts.length == 3) {
                // Seconds may be fractional: "00:01:30.5" gives (0*3600 + 1*60)*1000 +
                // round(30.5*1000) = 60000 + 30500 = 90500 ms. Any other count of parts yields 0.
                length = ((long) Integer.parseInt(parts[0]) * 3600L + (long) Integer.parseInt(parts[1]) * 60L) * 1000L + Math.round(Double.parseDouble(parts[2]) * 1000.0D);
            }
        }

        return length;
    }

    private String getText(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() == 2) {
            // Event 4 is TEXT. For an empty element the next event is its END_TAG, and null is
            // returned.
            return parser.next() == 4 ? parser.getText().trim() : null;
        } else {
            throw new XmlPullParserException("parser must be on START_TAG to read next text", parser, (Throwable) null);
        }
    }

    private XmlPullParser prepareXpp(InputStream stream) throws XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(stream, "UTF-8");
        return parser;
    }

    public List<VastAdvertisement> getAds() {
        // Throws only when no Ad start tag was seen, including when parsing failed before the
        // first one. Otherwise it returns the list, which may be empty.
        if (!this.hasAds) {
            throw new IllegalStateException("No ads in vast xml");
        } else {
            return this.ads;
        }
    }
}
