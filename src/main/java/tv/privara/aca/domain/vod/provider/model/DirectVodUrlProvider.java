/*
 * Supplies playback URLs without any request. The episode's or item's asset or trailer source
 * field is handed straight to the callback, synchronously.
 */
package tv.privara.aca.domain.vod.provider.model;

import tv.privara.aca.api.model.Episode;
import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.api.model.VodUrlProvider;

public class DirectVodUrlProvider implements VodUrlProvider {
  @Override
  public void provideEpisodeUrl(Episode episode, UrlCallback callback) {
    callback.onReceived(episode.srcAssetFile);
  }

  @Override
  public void provideTrailerUrl(VODItemModel model, UrlCallback callback) {
    callback.onReceived(model.srcTrailerFile);
  }

  @Override
  public void provideVodUrl(VODItemModel model, UrlCallback callback) {
    callback.onReceived(model.srcAssetFile);
  }
}
