/*
 * Resolves playback URLs through a session-file request when the asset or trailer field holds a
 * numeric content id. The answer arrives in IviUrlRequestCallback. A non-numeric field is returned
 * to the callback unchanged and synchronously.
 */
package tv.privara.aca.domain.vod.provider.model;

import tv.privara.aca.api.model.Episode;
import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.api.model.VodUrlProvider;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.common.Logger;

public class IviUrlProvider implements VodUrlProvider {
  private void loadUrl(String id, boolean trailer, UrlCallback callback) {
    try {
      // Only numeric content ids are requested; anything else is passed through as a URL
      Long.parseLong(id);
      // This provider is passed as the request's owner, and the trailer flag is true only for
      // provideTrailerUrl.
      RequestManager.getSessionFile(id, trailer, new IviUrlRequestCallback(this, callback), this);
    } catch (NumberFormatException ignored) {
      Logger.logWarn(Logger.GL, "Can't parse ivi content id");
      callback.onReceived(id);
    }
  }

  @Override
  public void provideEpisodeUrl(Episode episode, UrlCallback callback) {
    loadUrl(episode.srcAssetFile, false, callback);
  }

  @Override
  public void provideTrailerUrl(VODItemModel model, UrlCallback callback) {
    loadUrl(model.srcTrailerFile, true, callback);
  }

  @Override
  public void provideVodUrl(VODItemModel model, UrlCallback callback) {
    loadUrl(model.srcAssetFile, false, callback);
  }
}
