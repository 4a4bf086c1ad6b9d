/*
 * Holds the latest recommendations model kept by the response cache base and answers lookups on
 * it: whether a program or asset is recommended, which recommendation matches a content id, and
 * the list of asset-type entries. Each lookup reads the current model's list afresh and matches on
 * both the entry's id and its type. Most lookups skip null entries. An enabled flag gates update
 * requests and the tracker's reporting. Setting a value also pushes the list to the launcher on
 * leanback devices.
 */
package tv.privara.frontstagesdk.cache;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.Recommendation;
import tv.privara.frontstagesdk.model.RecommendationsModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.recommendations.LauncherRecommendationsManager;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;

public final class RecommendationsCache extends ResponseCache<RecommendationsModel> {


	private static final class RecommendationsCacheHolder {
		static final RecommendationsCache INSTANCE = new RecommendationsCache();
	}

	/**
	 * Returns the position of the first asset-type entry whose id equals the asset's id, or -1
	 * when the asset is null or nothing matches. For example, an asset with id 7 that sits at
	 * position 2 yields 2, while a program-type entry with id 7 is passed over.
	 */
	public static int findIndex(List<Recommendation> recommendations, VODShortItemModel recomendedAsset) {
		if (recomendedAsset == null) {
			Log.w(Logger.DATACACHE);

			return -1; // nothing to find
		}

		recommendations = MiscHelper.safeRead(recommendations);

		for (int i = 0, n = recommendations.size(); i < n; i++) {
			Recommendation recommendation = recommendations.get(i);

			Log.wIf(Logger.DATACACHE, recommendation == null);

			if (recommendation == null) {
				continue;
			}

			if (recommendation.isAssetType()
					&& recommendation.getId() == recomendedAsset.id) {
				return i;
			}
		}

		return -1;
	}

	public static RecommendationsCache getInstance() {
		return RecommendationsCacheHolder.INSTANCE;
	}

	/**
	 * One tracker per cache, handed out to every caller through getTracker.
	 */
	private final RecommendationTracker mRecommendationTracker = new RecommendationTracker();

	/**
	 * Starts enabled. The tracker reads it through isEnabled before reporting anything.
	 */
	private boolean mEnabled = true;

	private RecommendationsCache() {
	}

	/**
	 * Unlike the other lookups, this matches ids of any type, program or asset alike.
	 */
	public Recommendation findRecommendationById(long id) {
		if (getValue() == null
				|| getValue().getRecommendations() == null) {
			return null;
		}

		for (Recommendation recommendation: getValue().getRecommendations()) {
			if (recommendation.getId() == id) {
				return recommendation;
			}
		}

		return null;
	}

	public String getId() {
		RecommendationsModel model = getValue();

		return model != null ? model.getId() : null;
	}

	/**
	 * Builds a new list on each call, so callers can change it without touching the cached model.
	 */
	public List<Recommendation> getRecommendationAssets() {
		List<Recommendation> recommendations = getRecommendations();

		recommendations = MiscHelper.safeRead(recommendations);

		List<Recommendation> assets = new ArrayList<Recommendation>();

		for (Recommendation recommendation: recommendations) {
			Log.wIf(Logger.DATACACHE, recommendation == null);

			if (recommendation != null && recommendation.isAssetType()) {
				assets.add(recommendation);
			}
		}

		return assets;
	}

	public List<Recommendation> getRecommendations() {
		RecommendationsModel model = getValue();

		return model != null ? model.getRecommendations() : null;
	}

	/**
	 * The tracker uses this to attach a recommendation id. Only asset-type entries match, so the
	 * id of a program-type entry gives null.
	 */
	public Recommendation getRecommmendation(long contentId) {
		List<Recommendation> recommendations = getRecommendations();

		recommendations = MiscHelper.safeRead(recommendations);

		for (Recommendation recommendation: recommendations) {
			if (recommendation != null
					&& recommendation.isAssetType()
					&& recommendation.getId() == contentId) {
				return recommendation;
			}
		}

		return null;
	}

	public RecommendationTracker getTracker() {
		return mRecommendationTracker;
	}

	boolean isEnabled() {
		return mEnabled;
	}

	/**
	 * Only program-type entries count here, so an asset entry that shares the program's id returns
	 * false.
	 */
	boolean isRecommended(ProgramModel program) {
		if (program == null) {
			Log.w(Logger.DATACACHE);

			return false; // nothing to compare
		}

		List<Recommendation> recommendations = getRecommendations();

		recommendations = MiscHelper.safeRead(recommendations);

		for (Recommendation recommendation: recommendations) {
			Log.wIf(Logger.DATACACHE, recommendation == null);

			if (recommendation == null) {
				continue;
			}

			if (!recommendation.isProgramType()) {
				continue;
			}

			if (recommendation.getId() == program.id) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The mirror of the program check: only asset-type entries are compared with the asset's id.
	 */
	boolean isRecommended(VODShortItemModel asset) {
		if (asset == null) {
			Log.w(Logger.DATACACHE);

			return false; // nothing to compare
		}

		List<Recommendation> recommendations = getRecommendations();

		recommendations = MiscHelper.safeRead(recommendations);

		for (Recommendation recommendation: recommendations) {
			Log.wIf(Logger.DATACACHE, recommendation == null);

			if (recommendation == null) {
				continue;
			}

			if (!recommendation.isAssetType()) {
				continue;
			}

			if (recommendation.getId() == asset.id) {
				return true;
			}
		}

		return false;
	}


	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	@Override
	public void setValue(RecommendationsModel value) {
		super.setValue(value);

		// The launcher is updated only on devices that report the leanback feature, and only for a
		// non-null model. Passing null makes no launcher call.
		if (DeviceTypeChecker.INSTANCE.hasFeatureLeanback() && value != null) {
			LauncherRecommendationsManager manager = LauncherRecommendationsManager.getInstance();

			manager.updateRecommendations(value.getRecommendations());
		}
	}

	public int size() {
		List<Recommendation> recommendations = getRecommendations();

		recommendations = MiscHelper.safeRead(recommendations);

		return recommendations.size();
	}

	/**
	 * While disabled nothing is started, so the base class's in-flight flag is not set and an
	 * update() after setEnabled(true) sends its request.
	 */
	@Override
	public void update() {
		if (mEnabled) {
			super.update();
		}
	}

	/**
	 * The flag is checked here as well, so no request is sent even when this overload is called
	 * without going through update().
	 */
	@Override
	protected void update(RequestResultReceiver resultReceiver) {
		if (mEnabled) {
			RequestManager.getRecommendations(resultReceiver, this);
		}
	}
}
