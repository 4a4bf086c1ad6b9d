/*
 * Completes the periodic token check in TokenRefreshingContent: when the fetched link matches the
 * playlist captured before the fetch, the owner's channel and program are reloaded as a new
 * ProgramNowContent.
 */
package tv.privara.aca.player.aca.content.source;

import tv.privara.aca.common.Logger;
import tv.privara.aca.player.aca.PlaybackListener;
import tv.privara.aca.player.aca.PlayerControl;
import tv.privara.aca.player.aca.content.UrlSource;
import tv.privara.aca.player.aca.content.UrlSource.UrlCallback;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

/**
 * Handles the callback for {@link UrlSource#fetchUrl(UrlCallback)} in {@link TokenRefreshingContent}.
 */
class LinkListener implements UrlCallback {
	final TokenRefreshingContent owner;
	final String expectedLink;
	final PlayerControl listener;
	final PlaybackListener errorListener;

	LinkListener(final TokenRefreshingContent owner, final String expectedLink, final PlayerControl listener, final PlaybackListener errorListener) {
		this.owner = owner;
		this.expectedLink = expectedLink;
		this.listener = listener;
		this.errorListener = errorListener;
	}
	
	@Override
	public void onUrlReady(final String link) {
		// expectedLink must be non-null; a link that differs causes no reload.
		final boolean equals = expectedLink.equals(link);
		Logger.logVerbose(Logger.CONTROLLER, "links equals:", equals);
		if(equals) {
			// The false flag turns off refresh in the new item's own link provider; loading starts
			// at position 0 with both boolean options false.
			final ProgramNowContent content = new ProgramNowContent(owner.getChannel(), owner.getProgram(), owner.linkSource, false);
			listener.load(content, 0L, false, false);
		}
	}

	@Override
	public void onError(ExceptionWithErrorCode e) {
		errorListener.onPlaybackError(null, e);
	}
}
