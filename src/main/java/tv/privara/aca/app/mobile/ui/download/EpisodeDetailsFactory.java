/*
 * Dagger-style provider that gets an EpisodeSubjects from the module. Get, provideInstance and
 * provideEpisodeDetailsFragment each pass the work on to the next, and the last one calls the
 * module. Because the module builds a new object on every call, each get returns a fresh instance.
 */
package tv.privara.aca.app.mobile.ui.download;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodeSubjects;

public final class EpisodeDetailsFactory implements Factory<EpisodeSubjects> {
   private final EpisodeDetailsModule module;

   public EpisodeDetailsFactory(EpisodeDetailsModule module) {
      super();
      this.module = module;
   }

   @Override
   public EpisodeSubjects get() {
      return provideInstance(module);
   }

   public static EpisodeDetailsFactory create(EpisodeDetailsModule module) {
      return new EpisodeDetailsFactory(module);
   }

   public static EpisodeSubjects provideInstance(EpisodeDetailsModule module) {
      return provideEpisodeDetailsFragment(module);
   }

   public static EpisodeSubjects provideEpisodeDetailsFragment(EpisodeDetailsModule instance) {
      // A null from the module is turned into an immediate NullPointerException with this message
      // instead of being passed on to the consumer.
      return Preconditions.checkNotNull(instance.createEpisodeDetailsFragment(), "Cannot return null from a non-@Nullable @Provides method");
   }
}
