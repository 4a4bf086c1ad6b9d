/*
 * Supplies the order-by-year cache, typed as SimpleRequestValueCache of a List of
 * OrderByYearModel, from OrderByYearCacheModule. Callers see only the generic cache type, not the
 * concrete class the module builds. get() and createAndProvide both delegate to
 * provideOrderByYearCache, which rejects a null result.
 */
package tv.privara.aca.domain.controller.di;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tv.privara.aca.api.model.OrderByYearModel;
import tv.privara.aca.domain.cache.base.SimpleRequestValueCache;

public final class OrderByYearCacheFactory
    implements Factory<SimpleRequestValueCache<List<OrderByYearModel>>> {
  private final OrderByYearCacheModule module;

  public OrderByYearCacheFactory(OrderByYearCacheModule module) {
    this.module = module;
  }

  @Override
  public SimpleRequestValueCache<List<OrderByYearModel>> get() {
    // No dependencies are resolved; each call goes straight to the module.
    return provideOrderByYearCache(module);
  }

  public static SimpleRequestValueCache<List<OrderByYearModel>> provideOrderByYearCache(
      OrderByYearCacheModule instance) {
    return Preconditions.checkNotNull(instance.provideOrderByYearCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OrderByYearCacheFactory create(OrderByYearCacheModule module) {
    return new OrderByYearCacheFactory(module);
  }

  public static SimpleRequestValueCache<List<OrderByYearModel>> createAndProvide(
      OrderByYearCacheModule module) {
    return provideOrderByYearCache(module);
  }
}
