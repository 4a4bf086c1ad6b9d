/*
 * Adapts VodUrlProvider's callback to an RxJava Single and turns every outcome into a success, so
 * the Single never signals an error.
 */
package tv.privara.aca.domain.controller.vod;

import tv.privara.aca.api.model.VodUrlProvider;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;

public final class PlaybackUrlCallback implements VodUrlProvider.UrlCallback {
    final io.reactivex.SingleEmitter emitter;

    PlaybackUrlCallback(io.reactivex.SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(ExceptionWithErrorCode e) {
        Logger.logError(Logger.CONTROLLER, "Can't get playback url, e", e);
        // Failures, like a null URL in onReceived, reach subscribers as an empty string, so they
        // must treat "" as no URL.
        emitter.onSuccess("");
    }

    @Override
    public void onReceived(String url) {
        emitter.onSuccess(url == null ? "" : url);
    }
}
