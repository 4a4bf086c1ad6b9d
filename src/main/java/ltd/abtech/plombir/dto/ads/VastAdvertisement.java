/*
 * Holds the data of one VAST ad: id, ad URL, duration, impression strings, a map of string lists
 * keyed by string, and an error URL. The nested TrackingEvents annotation gathers the standard
 * VAST tracking event names as string constants.
 */
package ltd.abtech.plombir.dto.ads;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

public class VastAdvertisement {

    private long adId;
    private String adUrl;
    private long duration;
    private List<String> impressions;
    private Map<String, List<String>> trackEvents;
    private String errorUrl;

    public VastAdvertisement(long adId, String adUrl, long duration, List<String> impressions, Map<String, List<String>> trackEvents, String errorUrl) {
        this.adId = adId;
        this.adUrl = adUrl;
        this.duration = duration;
        // The list and the map are stored by reference without copying, so later changes made by
        // the caller show through getImpressions and getTrackEvents, and changes made through
        // those getters show back to the caller.
        this.impressions = impressions;
        this.trackEvents = trackEvents;
        this.errorUrl = errorUrl;
    }

    public long getAdId() {
        return adId;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public long getDuration() {
        return duration;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public List<String> getImpressions() {
        return impressions;
    }

    public Map<String, List<String>> getTrackEvents() {
        return trackEvents;
    }

    /**
     * SOURCE retention drops this annotation after compilation. Its members are implicitly public
     * static final String constants, so they can be used as plain names, for example as keys to
     * look up in getTrackEvents.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TrackingEvents {
        String CREATIVE_VIEW = "creativeView";
        String START = "start";
        String FIRST_QUARTILE = "firstQuartile";
        String MIDPOINT = "midpoint";
        String THIRD_QUARTILE = "thirdQuartile";
        String COMPLETE = "complete";
        String MUTE = "mute";
        String UNMUTE = "unmute";
        String PAUSE = "pause";
        String REWIND = "rewind";
        String FULLSCREEN = "fullscreen";
        String EXITFULLSCREEN = "exitfullscreen";
    }
}
