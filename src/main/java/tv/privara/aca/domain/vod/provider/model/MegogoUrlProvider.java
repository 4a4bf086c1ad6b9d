/*
 * Resolves playback URLs by parsing the asset or trailer field as a numeric id and requesting the
 * video URL for it, with this provider as the request owner. Trailers and episodes make the same
 * request, and the answer arrives in MegogoUrlRequestCallback.
 */
package tv.privara.aca.domain.vod.provider.model;

import tv.privara.aca.api.model.Episode;
import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.api.model.VodUrlProvider;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.common.Logger;

public class MegogoUrlProvider implements VodUrlProvider {
  private void loadUrl(String megogoId, VodUrlProvider.UrlCallback callback) {
    try {
      RequestManager.getMggVideoUrl(Long.parseLong(megogoId),
          new MegogoUrlRequestCallback(this, callback), this);
    } catch (NumberFormatException ignored) {
      Logger.logWarn(Logger.GL, "Can't parse megogoId");
      callback.onReceived(megogoId);
    }
  }

  @Override
  public void provideEpisodeUrl(Episode episode, UrlCallback callback) {
    loadUrl(episode.srcAssetFile, callback);
  }

  @Override
  public void provideTrailerUrl(VODItemModel model, UrlCallback callback) {
    loadUrl(model.srcTrailerFile, callback);
  }

  @Override
  public void provideVodUrl(VODItemModel model, UrlCallback callback) {
    loadUrl(model.srcAssetFile, callback);
  }
}
