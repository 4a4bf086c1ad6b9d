/*
 * Supplies RecommendationsCache from DataSourceModule.provideRepository, which builds a new cache
 * on each call. get(), provideRepository and createAndProvide all end in that module method behind
 * a null check.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tv.privara.aca.domain.channels.RecommendationsCache;

public final class RepositoryFactory implements Factory<RecommendationsCache> {
  private final DataSourceModule module;

  public RepositoryFactory(DataSourceModule module) {
    this.module = module;
  }

  @Override
  public RecommendationsCache get() {
    return provideRepository(module);
  }

  public static RecommendationsCache provideRepository(DataSourceModule instance) {
    // A null return is converted into a NullPointerException before it can reach a consumer.
    return Preconditions.checkNotNull(instance.provideRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryFactory create(DataSourceModule module) {
    return new RepositoryFactory(module);
  }

  public static RecommendationsCache createAndProvide(DataSourceModule module) {
    return provideRepository(module);
  }
}
