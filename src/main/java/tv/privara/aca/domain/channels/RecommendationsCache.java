/*
 * Caches the recommendations model fetched through RequestManager.getNews and finds the entry for
 * a given program or VOD asset. Fetching happens only while enabled. lastUpdated records when the
 * last fetch started, and is initially the construction time.
 */
package tv.privara.aca.domain.channels;

import java.util.List;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.model.Recommendation;
import tv.privara.aca.api.model.RecommendationsModel;
import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.domain.cache.base.SimpleRequestValueCache;

public class RecommendationsCache extends SimpleRequestValueCache<RecommendationsModel> {
	private boolean enabled = true;
	private long lastUpdated = System.currentTimeMillis();
	
	/**
	 * Linear scan returning the first program-type recommendation whose id equals the program id;
	 * null when nothing is cached or none matches.
	 */
	Recommendation findProgramRecommendation(ProgramModel program) {
		final List<Recommendation> list = getRecommendations();
		if (list != null) {
			for (Recommendation rec : list) {
				if (rec.isProgramType() && rec.getId() == program.id) {
					return rec;
				}
			}
		}
		return null;
	}
	
	/**
	 * As above, for asset-type entries matched against the asset id.
	 */
	Recommendation findAssetRecommendation(VODShortItemModel asset) {
		final List<Recommendation> list = getRecommendations();
		if (list != null) {
			for (Recommendation rec : list) {
				if (rec.isAssetType() && rec.getId() == asset.id) {
					return rec;
				}
			}
		}
		return null;
	}

	@Override
	protected void fetch(RequestListener listener) {
		// When disabled, neither the request nor the timestamp is touched and the listener is not
		// called here.
		if (enabled) {
			// Set when the request starts, not when its answer arrives.
			lastUpdated = System.currentTimeMillis();
			RequestManager.getNews(listener, this);
		}
	}
	
	public String getId() {
		final RecommendationsModel data = currentValue(); 
		return data != null ? data.getId() : null;
	}

	public long getLastUpdated() {
		return lastUpdated;
	}
	
	public List<Recommendation> getRecommendations() {
		final RecommendationsModel data = currentValue();
		return data != null ? data.getRecommendations() : null;
	}
	
	boolean isEnabled() {
		return enabled;
	}
}
