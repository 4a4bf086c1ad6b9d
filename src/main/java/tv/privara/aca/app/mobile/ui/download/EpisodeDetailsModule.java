/*
 * Supplies a new, unconfigured EpisodeSubjects on every call; its factory depends on it.
 */
package tv.privara.aca.app.mobile.ui.download;

import tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodeSubjects;

public final class EpisodeDetailsModule {

   public final EpisodeSubjects createEpisodeDetailsFragment() {
      return new EpisodeSubjects();
   }
}
