package tv.privara.frontstagesdk.cache;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.Recommendation;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.requests.RequestManager;

/**
 * Every track method does nothing while the recommendations cache is disabled. When the content is
 * not in the current recommendations, the event is sent with an empty recommendation id.
 */
public final class RecommendationTracker {



	/**
	 * This class needed to support opened/closed state of
	 * {@code Recommenedations} panel and click on some item
	 * before panel was closed.
	 */
	public static class HubHelper {

		private static VODShortItemModel mLastRelatedVod; // don't access directly, use getAndReset and setLastRelated
		private static boolean recommendedOpened;
		private static boolean itemClicked;

		/**
		 * The value is returned only once; later calls return null until setLastRelatedVod is
		 * called again.
		 */
		public static VODShortItemModel getAndResetLastRelatedVod() {
			VODShortItemModel result;
			result = mLastRelatedVod;
			mLastRelatedVod = null;
			return result;
		}

		/**
		 * The call me, if item in {@code Recommended} hub clicked.
		 * This supports check for {@code Recommended} panel is closed.
		 */
		static public void setItemClicked() {
			// A click counts only while the panel is open, so a click while it is closed records
			// false.
			itemClicked = recommendedOpened;
		}

		public static void setLastRelatedVod(VODShortItemModel asset) {
			mLastRelatedVod = asset;
			// The hub builder is reset on every call, including when the asset is null.
			GLListener.getHubBuilder().reset(true);
		}

		/**
		 * The call me, if {@code Recommended} hub is closed.
		 * This supports check for {@code Recommended} panel is closed.
		 */
		static public void setRecommendedClosed() {
			// The closed event is sent only if the panel was open and no item was clicked. A
			// second close call sends nothing, because the open flag is already cleared.
			if (recommendedOpened && !itemClicked) {
				RecommendationsCache.getInstance().getTracker().trackRecommendationClosed();
			}

			recommendedOpened = false;
		}

		/**
		 * The call me, if {@code Recommended} hub requested by user.
		 * This supports check for {@code Recommended} panel is closed.
		 */
		static public void setRecommendedOpened() {
			// Opening clears any click from an earlier opening.
			recommendedOpened = true;
			itemClicked = false;
		}
	}

	public boolean isRecommended(ProgramModel program) {
		return RecommendationsCache.getInstance().isRecommended(program);
	}

	public boolean isRecommended(VODShortItemModel asset) {
		return RecommendationsCache.getInstance().isRecommended(asset);
	}

	public void trackContentWatched(long contentId) {
		RecommendationsCache cache = RecommendationsCache.getInstance();

		if (!cache.isEnabled()) {
			return;
		}

		Recommendation recommendation = cache.getRecommmendation(contentId);

		RequestManager.trackRecommends(contentId,
				recommendation != null ? recommendation.getRecommendationId() : "",
				"content_watched"
				);
	}

	public void trackFocus(long contentId) {
		RecommendationsCache cache = RecommendationsCache.getInstance();

		if (!cache.isEnabled()) {
			return;
		}

		Recommendation recommendation = cache.getRecommmendation(contentId);

		RequestManager.trackRecommends(contentId,
				recommendation != null ? recommendation.getRecommendationId() : "",
				"focus"
				);
	}

	public void trackFocusOut(long contentId) {
		RecommendationsCache cache = RecommendationsCache.getInstance();

		if (!cache.isEnabled()) {
			return;
		}

		Recommendation recommendation = cache.getRecommmendation(contentId);

		RequestManager.trackRecommends(contentId,
				recommendation != null ? recommendation.getRecommendationId() : "",
				"focus_out"
				);
	}

	public void trackMetadataWatched(long contentId) {
		RecommendationsCache cache = RecommendationsCache.getInstance();

		if (!cache.isEnabled()) {
			return;
		}

		Recommendation recommendation = cache.getRecommmendation(contentId);

		RequestManager.trackRecommends(contentId,
				recommendation != null ? recommendation.getRecommendationId() : "",
				"metadata_watched"
				);
	}

	public void trackRecommendationClosed() {
		RecommendationsCache cache = RecommendationsCache.getInstance();

		if (!cache.isEnabled()) {
			return;
		}

		// This event carries no content id or recommendation id.
		RequestManager.trackRecommends(
				"recommendation_closed"
				);
	}

	public void trackRent(long contentId) {
		RecommendationsCache cache = RecommendationsCache.getInstance();

		if (!cache.isEnabled()) {
			return;
		}

		Recommendation recommendation = cache.getRecommmendation(contentId);

		RequestManager.trackRecommends(contentId,
				recommendation != null ? recommendation.getRecommendationId() : "",
				"rent"
				);
	}

	public void trackSubscribed(long contentId) {
		RecommendationsCache cache = RecommendationsCache.getInstance();

		if (!cache.isEnabled()) {
			return;
		}

		Recommendation recommendation = cache.getRecommmendation(contentId);

		RequestManager.trackRecommends(contentId,
				recommendation != null ? recommendation.getRecommendationId() : "",
				"subscribed"
				);
	}
}
