/*
 * Supplies a SocialNetworkManager for Dagger by calling
 * SocialNetworkModule.provideSocialNetworkManager on each get(). The module reads
 * Services.getFeatureFlags() at that moment, so each get() builds a new manager from the flags
 * returned then. A null result becomes a NullPointerException carrying the message in
 * provideSocialNetworkManager.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tv.privara.aca.domain.social.SocialNetworkManager;

public final class SocialNetworkManagerFactory implements Factory<SocialNetworkManager> {
  private final SocialNetworkModule module;

  public SocialNetworkManagerFactory(SocialNetworkModule module) {
    this.module = module;
  }

  @Override public SocialNetworkManager get() {
    return provideInstance(module);
  }

  public static SocialNetworkManagerFactory create(SocialNetworkModule module) {
    return new SocialNetworkManagerFactory(module);
  }

  public static SocialNetworkManager provideInstance(SocialNetworkModule module) {
    return provideSocialNetworkManager(module);
  }

  public static SocialNetworkManager provideSocialNetworkManager(SocialNetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideSocialNetworkManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
