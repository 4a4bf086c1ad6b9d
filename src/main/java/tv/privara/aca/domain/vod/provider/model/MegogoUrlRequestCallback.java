/*
 * Hands a video-URL response to the callback, expecting the result to be the URL string itself,
 * and forwards errors unchanged.
 */
package tv.privara.aca.domain.vod.provider.model;

import tv.privara.aca.api.model.VodUrlProvider;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

class MegogoUrlRequestCallback implements RequestListener {
  final MegogoUrlProvider provider;
  final VodUrlProvider.UrlCallback callback;

  MegogoUrlRequestCallback(MegogoUrlProvider provider, VodUrlProvider.UrlCallback callback) {
    this.provider = provider;
    this.callback = callback;
  }

  @Override
  public void onSuccess(AbstractRequest<?> request, String tag, Object result, long id, int timeout) {
    // A non-String result throws ClassCastException here, while a null result passes through as
    // null.
    callback.onReceived((String) result);
  }

  @Override
  public void onError(AbstractRequest<?> request, String tag, ExceptionWithErrorCode error,
                      long elapsedTime, int timeout) {
    callback.onError(error);
  }
}
