/*
 * Supplies a stream URL asynchronously, reporting either the URL or an error through a callback.
 */
package tv.privara.aca.player.aca.content;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

public interface UrlSource {

	public static interface UrlCallback {
		public void onUrlReady(String url);
		public void onError(ExceptionWithErrorCode exception);
	}

	void fetchUrl(UrlCallback callback);
}
