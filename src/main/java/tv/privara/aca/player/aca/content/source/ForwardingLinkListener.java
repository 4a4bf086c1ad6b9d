/*
 * Passes ProgramLoader results for a program link straight through to a UrlCallback, so
 * ProgramLinkProvider can offer the loader behind the UrlSource interface.
 */
package tv.privara.aca.player.aca.content.source;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.player.aca.content.ProgramLoader;
import tv.privara.aca.player.aca.content.ProgramLoader.ProgramCallback;
import tv.privara.aca.player.aca.content.UrlSource.UrlCallback;

class ForwardingLinkListener implements ProgramCallback {
	final ProgramLinkProvider provider;
	final UrlCallback listener;
	
	ForwardingLinkListener(final ProgramLinkProvider provider, final UrlCallback listener) {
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
		// Errors are forwarded unchanged; nothing is retried or wrapped here.
		listener.onError(e);
	}

}
