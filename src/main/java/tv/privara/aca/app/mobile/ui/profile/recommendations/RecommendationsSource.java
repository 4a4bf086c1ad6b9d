/*
 * Supplies recommendations from a shared cache and picks the asset or program list out of the
 * cached model by type. For the asset type, each load first asks the repository for a fresh value
 * when the cached model is missing or empty or older than one minute. It then hands off to the
 * base cached load.
 */
package tv.privara.aca.app.mobile.ui.profile.recommendations;

import app.mvp.source.SingleCacheTransformer;
import app.ui.loader.PresenterLoader;

import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.privara.aca.api.model.Recommendation;
import tv.privara.aca.api.model.RecommendationsModel;
import tv.privara.aca.domain.cache.base.ValueCache;
import tv.privara.aca.domain.channels.RecommendationsCache;

class RecommendationsSource extends SingleCacheTransformer<RecommendationsModel, List<Recommendation>> {
    final ProfileRecommendationsPresenter.Type type;
    final RecommendationsCache repository;
    /**
     * One minute is 60000 ms; for example, a value last updated 90 s ago gives 90000 > 60000, so a
     * refresh is requested.
     */
    private final long cacheMillis = TimeUnit.MINUTES.toMillis(1);

    RecommendationsSource(ValueCache cache, ProfileRecommendationsPresenter.Type type, RecommendationsCache repository) {
        super(cache);
        this.type = type;
        this.repository = repository;
    }

    @Override
    protected List<Recommendation> transform(RecommendationsModel input) {
        return type == ProfileRecommendationsPresenter.Type.Assets ?
                input.getRecommendationAssets() : input.getRecommendationPrograms();
    }

    @Override
    public void load(PresenterLoader.Loader.LoadCallback<List<Recommendation>> callback) {
        // Only the asset type triggers a refresh; the program type reads whatever the same cache
        // already holds.
        if (type == ProfileRecommendationsPresenter.Type.Assets) {
            RecommendationsModel value = repository.currentValue();
            // A null model, a null recommendation collection or an empty one forces a refresh
            // regardless of age.
            boolean needReload = value == null ||
                    value.getRecommendations() == null ||
                    value.getRecommendations().isEmpty();

            if (needReload || System.currentTimeMillis() - repository.getLastUpdated() > cacheMillis)
                repository.requestCurrent();
        }
        super.load(callback);
    }
}
