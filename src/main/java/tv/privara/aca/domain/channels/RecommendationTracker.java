/*
 * Reports how the user acts on recommended content: watching, opening details of, or renting a
 * program or VOD item, and closing recommendations. Each event is sent only when
 * RecommendationsCache says recommendations are enabled and the network is connected. Item events
 * also need a recommendation found for the item, and carry the item id and recommendation id; the
 * closed event carries the profile id. Sending is fire and forget, with no callback.
 */
package tv.privara.aca.domain.channels;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.model.Recommendation;
import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.api.network.NetworkMonitor;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.TrackRecommends;
import tv.privara.aca.common.Logger;

public class RecommendationTracker {

    private final RecommendationsCache state;
    private final NetworkMonitor connection;

    public RecommendationTracker(RecommendationsCache state, NetworkMonitor connection) {
        this.state = state;
        this.connection = connection;
    }

    private void sendEvent(long itemId, Recommendation recommendation, TrackRecommends.Event event) {
        // All three checks must pass; an item without a matching recommendation is not reported,
        // and nothing is kept for later when offline.
        if (state.isEnabled() && recommendation != null && connection.isConnected()) {
            RequestManager.trackRecommends(itemId, recommendation.getRecommendationId(), event);
        }
    }

    private String getProfileId() {
        return state.getId();
    }

    private Recommendation recommendationForProgram(ProgramModel program) {
        return state.findProgramRecommendation(program);
    }

    private Recommendation recommendationForVod(VODShortItemModel vod) {
        return state.findAssetRecommendation(vod);
    }

    public void trackRecommendationClosed() {
        if (state.isEnabled() && connection.isConnected()) {
            String profileId = getProfileId();
            RequestManager.trackRecommendsByEvent(profileId, TrackRecommends.Event.RECOMMENDATION_CLOSED);
        }
    }

    public void trackSubscribed(long serviceId) {
        // Only logs a warning; no event is sent for the service id.
        Logger.logWarn(Logger.CONTROLLER, "Recommendation trackSubscribed temporary disabled");
    }

    public void trackProgramWatched(ProgramModel program) {
        // A null item is ignored before any lookup; the other track methods follow the same
        // pattern.
        if (program != null) {
            long itemId = program.id;
            Recommendation recommendation = recommendationForProgram(program);
            sendEvent(itemId, recommendation, TrackRecommends.Event.CONTENT_WATCHED);
        }
    }

    public void trackVodWatched(VODShortItemModel vod) {
        if (vod != null) {
            long vodId = vod.id;
            Recommendation recommendation = recommendationForVod(vod);
            sendEvent(vodId, recommendation, TrackRecommends.Event.CONTENT_WATCHED);
        }
    }

    public void trackProgramMetadata(ProgramModel program) {
        if (program != null) {
            long programId = program.id;
            Recommendation recommendation = recommendationForProgram(program);
            sendEvent(programId, recommendation, TrackRecommends.Event.METADATA_WATCHED);
        }
    }

    public void trackVodMetadata(VODShortItemModel vod) {
        if (vod != null) {
            long vodId = vod.id;
            Recommendation recommendation = recommendationForVod(vod);
            sendEvent(vodId, recommendation, TrackRecommends.Event.METADATA_WATCHED);
        }
    }

    public void trackVodRented(VODShortItemModel vod) {
        if (vod != null) {
            long vodId = vod.id;
            Recommendation recommendation = recommendationForVod(vod);
            sendEvent(vodId, recommendation, TrackRecommends.Event.RENT);
        }
    }
}
