/*
 * Creates data caches and a recommendation tracker, each method returning a new instance on every
 * call. RepositoryFactory, DataSourceFactory and StubDataSourceFactory call three of these
 * methods. Only createRecommendationTracker and createAccountDetailsCache take dependencies; the
 * rest use no-argument constructors.
 */
package tv.privara.aca.domain.controller.di;

import tv.privara.aca.api.network.NetworkMonitor;
import tv.privara.aca.domain.channels.RecommendationTracker;
import tv.privara.aca.domain.channels.RecommendationsCache;
import tv.privara.aca.domain.data.orders.DoubleValueCache;
import tv.privara.aca.domain.payment.AccountDetailsCache;
import tv.privara.aca.domain.payment.ServiceBillingCache;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public class DataSourceModule {
    ServiceBillingCache createServiceBillingCache() {
        return new ServiceBillingCache();
    }

    AccountDetailsCache createAccountDetailsCache(HouseholdController householdController) {
        return new AccountDetailsCache(householdController);
    }

    /**
     * Takes the RecommendationsCache as an argument rather than building one, so the caller
     * decides which cache the tracker uses, for instance one from provideRepository.
     */
    RecommendationTracker createRecommendationTracker(RecommendationsCache repository,
                                                      NetworkMonitor networkMonitor) {
        return new RecommendationTracker(repository, networkMonitor);
    }

    RecommendationsCache provideRepository() {
        return new RecommendationsCache();
    }

    DoubleValueCache createDoubleValueCache() {
        return new DoubleValueCache();
    }
}
