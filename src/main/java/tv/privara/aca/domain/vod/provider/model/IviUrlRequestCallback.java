/*
 * Unwraps a session-file response into the URL for the callback, or forwards the request's error
 * unchanged.
 */
package tv.privara.aca.domain.vod.provider.model;

import tv.privara.aca.api.model.VodUrlProvider;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.requests.ivi.StreamInfo;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

class IviUrlRequestCallback implements RequestListener {
  final IviUrlProvider provider;
  final VodUrlProvider.UrlCallback callback;

  IviUrlRequestCallback(IviUrlProvider provider, VodUrlProvider.UrlCallback callback) {
    this.provider = provider;
    this.callback = callback;
  }

  @Override
  public void onSuccess(AbstractRequest<?> request, String tag, Object result, long id, int timeout) {
    // The result is expected to be a StreamInfo. Any other type throws ClassCastException here
    // instead of reaching onError.
    StreamInfo streamInfo = (StreamInfo) result;
    callback.onReceived(streamInfo.getUrl());
  }

  @Override
  public void onError(AbstractRequest<?> request, String tag, ExceptionWithErrorCode error,
                      long elapsedTime, int timeout) {
    callback.onError(error);
  }
}
