/*
 * Resolves playable links for episodes, trailers and films, and each method reports its result
 * through a UrlCallback instead of returning it: the link text goes to onReceived, or an error
 * carrying an error code goes to onError.
 */
package tv.privara.aca.api.model;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

public interface VodUrlProvider {

    interface UrlCallback {
        void onError(ExceptionWithErrorCode exceptionWithErrorCode);

        void onReceived(String str);
    }

    void provideEpisodeUrl(Episode episode, UrlCallback urlCallback);

    void provideTrailerUrl(VODItemModel vodItemModel, UrlCallback urlCallback);

    void provideVodUrl(VODItemModel vodItemModel, UrlCallback urlCallback);
}
