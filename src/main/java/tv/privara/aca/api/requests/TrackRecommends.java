/*
 * Reports a recommendation event, such as watched, subscribed, rented or closed, for a
 * recommendation id and sometimes a content id. The reply is returned as raw text, read from the
 * stream.
 */
package tv.privara.aca.api.requests;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import net.http.client.request.FormParams;

public class TrackRecommends extends ApiRequest<String> {
    private final long contentId;
    private final String recommendId;
    private final Event event;

    public TrackRecommends(long contentId, String recommendId, Event event) {
        super("trackRecommends");
        this.contentId = contentId;
        this.recommendId = recommendId;
        this.event = event;
    }

    @Override
    protected String parseStream(InputStream in, long length) throws IOException {
        // Overriding the stream parse returns the reply bytes as text in the platform default
        // charset.
        return new String(readBytes(in, length));
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);

        // The content id is left out when it is -1 or when the event is a close, for example a
        // close always omits it.
        if (contentId != -1 && event != Event.RECOMMENDATION_CLOSED) {
            params.add("contentId", String.valueOf(contentId));
        }
        // A null recommend id is sent as an empty value instead of being left out.
        params.add("recommendId", recommendId == null ? "" : recommendId);
        // `event` must not be null, or this line throws.
        params.add("event", event.getValue());
    }

    /**
     * Each constant holds the lowercase text sent as the "event" field.
     */
    public enum Event {
        METADATA_WATCHED("metadata_watched"),
        CONTENT_WATCHED("content_watched"),
        SUBSCRIBED("subscribed"),
        RENT("rent"),
        RECOMMENDATION_CLOSED("recommendation_closed");

        private final String value;

        Event(String s) {
            value = s;
        }

        public String getValue() {
            return value;
        }
    }
}
