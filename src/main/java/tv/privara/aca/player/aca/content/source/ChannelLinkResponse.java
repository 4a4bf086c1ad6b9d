/*
 * Bridges the playlist request's RequestListener callbacks to a UrlCallback by wrapping each
 * outcome in a small Runnable task.
 */
package tv.privara.aca.player.aca.content.source;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.MainThreadDispatcher;
import tv.privara.aca.player.aca.content.UrlSource.UrlCallback;

/**
 * Routes the playlist request outcome back to the UrlCallback. Success and error both go through
 * MainThreadDispatcher.runNowOrPost.
 */
class ChannelLinkResponse implements RequestListener {
	final ChannelLinkProvider provider;
	final UrlCallback listener;
	
	ChannelLinkResponse(final ChannelLinkProvider provider, final UrlCallback listener) {
		this.provider = provider;
		this.listener = listener;
	}
	
	@Override
	public void onSuccess(AbstractRequest<?> request, String uid, Object result, long id, int statusCode) {
		// The result object is only logged. PlaylistReadyTask reads the URL from
		// provider.channel.playlist, so the URL delivered is whatever that field holds when the
		// task runs.
		Logger.logDebug(Logger.CONTROLLER, "Channel link received, url: ", result);
		MainThreadDispatcher.runNowOrPost(new PlaylistReadyTask(this));
	}
	
	@Override
	public void onError(AbstractRequest<?> request, String uid, ExceptionWithErrorCode e, long id, int statusCode) {
		MainThreadDispatcher.runNowOrPost(new ErrorReportTask(this, e));
	}
}
