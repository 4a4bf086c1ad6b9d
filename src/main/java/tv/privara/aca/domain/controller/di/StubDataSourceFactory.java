/*
 * Supplies DoubleValueCache from DataSourceModule.createDoubleValueCache, which takes no
 * dependencies and returns a new cache per call. get() and createAndProvide both go through
 * provideDoubleValueCache, where a null result raises a NullPointerException.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tv.privara.aca.domain.data.orders.DoubleValueCache;

public final class StubDataSourceFactory implements Factory<DoubleValueCache> {
  private final DataSourceModule module;

  public StubDataSourceFactory(DataSourceModule module) {
    this.module = module;
  }

  @Override
  public DoubleValueCache get() {
    return provideDoubleValueCache(module);
  }

  public static DoubleValueCache provideDoubleValueCache(DataSourceModule instance) {
    return Preconditions.checkNotNull(instance.createDoubleValueCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Stores the module only; the cache is built later, on get().
   */
  public static StubDataSourceFactory create(DataSourceModule module) {
    return new StubDataSourceFactory(module);
  }

  public static DoubleValueCache createAndProvide(DataSourceModule module) {
    return provideDoubleValueCache(module);
  }
}
