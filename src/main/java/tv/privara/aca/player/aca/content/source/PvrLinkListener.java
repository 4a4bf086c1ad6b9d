/*
 * Forwards ProgramLoader success and error callbacks for a timeshifted program link, unchanged, to
 * the UrlCallback given to PvrLinkProvider.
 */
package tv.privara.aca.player.aca.content.source;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.player.aca.content.ProgramLoader;
import tv.privara.aca.player.aca.content.ProgramLoader.ProgramCallback;
import tv.privara.aca.player.aca.content.UrlSource.UrlCallback;

class PvrLinkListener implements ProgramCallback {
	final PvrLinkProvider provider;
	final UrlCallback listener;
	
	PvrLinkListener(final PvrLinkProvider provider, final UrlCallback listener) {
		this.provider = provider;
		this.listener = listener;
	}
	
	/**
	 * Called by {@link ProgramLoader} when the program url has been resolved.
	 */
	@Override
	public void onProgramReady(String url) {
		listener.onUrlReady(url);
	}

	@Override
	public void onError(ExceptionWithErrorCode e) {
		// Errors pass on without wrapping or retry.
		listener.onError(e);
	}
}
