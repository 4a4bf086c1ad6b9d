package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MutIntegral;
import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * Notifies back-end about user actions on content (e.g. movie, VOD, series or EPG event)
 * to track conversion of recommendations. Returns the raw server reply.
 */
public final class TrackRecommendsRequest extends SubscriberRequest<String> {
    /** parameter key for the given id */
    private static final String CONTENT_KEY = "contentId";
    /** parameter key for the given event */
    private static final String EVENT_KEY = "event";
    /** Query method name. */
    public static final String NAME = "trackRecommends";
    /** indicates that {@link #contentId} is not specified and not sent. */
    public static final long NO_ID = -1;
    /** parameter key for the given id */
    private static final String RECOMMENDATION_KEY = "recommendId";
    /** holder used to log {@link #contentId} */
    private final MutIntegral.Long contentIdHolder = new MutIntegral.Long();
    /** id of content, {@link #NO_ID} = not specified. */
    private final long contentId;
    /** recommendation id as it specified when requested */
    private final String recommendationId;
    /** Notified event, one of {@link Event}. */
    private final String event;
    
	/**
	 * contentId may be NO_ID to leave it out. recommendationId and event are always sent.
	 */
	public TrackRecommendsRequest(long contentId, String recommendationId, String event) {
		super(NAME);
        this.contentId = contentId;
		this.recommendationId = recommendationId;
        this.event = event;
	}

    @Override
	protected void buildUrl(UrlBuilder ub) throws UnsupportedEncodingException,
        InvalidKeyException, NoSuchAlgorithmException {
		super.buildUrl(ub);
        // Java evaluates log arguments eagerly, so the holder is set on every call even when
        // tracing is off.
        Log.trace(Logger.REQUEST, "event type:", event, "content id:", contentIdHolder.set(contentId),
                "recommendation id:", recommendationId);
        // Only exactly -1 is left out; any other value, including other negatives, is sent.
        if (contentId != NO_ID)
            ub.addParam(CONTENT_KEY, String.valueOf(contentId));
        ub.addParam(RECOMMENDATION_KEY, recommendationId);
        ub.addParam(EVENT_KEY, event);
	}

    @Override
    protected String processInputStream(InputStream is, long inputStreamLen) throws IOException {
        // This replaces the base JSON handling. errorCode is not validated, no cancel check runs,
        // and a server error comes back as plain text.
        return new String(toBytes(is, inputStreamLen));
    }

    /** Types of events that can be tracked. */
    @Retention(RetentionPolicy.SOURCE)
	public @interface Event {
        /**
         * Source retention only: these are plain String constants, checked nowhere at runtime, so
         * any string can be passed as the event.
         */
        String CONTENT_WATCHED = "content_watched";
        String METADATA_WATCHED = "metadata_watched";
        String FOCUS = "focus";
        String FOCUS_OUT = "focus_out";
        String RENT = "rent";
        String SUBSCRIBED = "subscribed";
        String RECOMMENDATION_CLOSED = "recommendation_closed";
    }
}
