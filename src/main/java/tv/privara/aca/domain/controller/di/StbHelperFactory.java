/*
 * Supplies a StbDiscoveryCache for Dagger through StbModule.provideStbHelper, which constructs a
 * new one each time, so every get() returns a distinct cache. A null from the module would raise a
 * NullPointerException carrying the message in provideStbHelper.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tv.privara.aca.domain.data.stb.StbDiscoveryCache;

public final class StbHelperFactory implements Factory<StbDiscoveryCache> {
  private final StbModule module;

  public StbHelperFactory(StbModule module) {
    this.module = module;
  }

  @Override public StbDiscoveryCache get() {
    return provideInstance(module);
  }

  public static StbHelperFactory create(StbModule module) {
    return new StbHelperFactory(module);
  }

  public static StbDiscoveryCache provideInstance(StbModule module) {
    return provideStbHelper(module);
  }

  public static StbDiscoveryCache provideStbHelper(StbModule instance) {
    return Preconditions.checkNotNull(instance.provideStbHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
