/*
 * Adapts a dispatching request listener to a ProgramCallback, passing the response data on as a
 * URL string or passing the error on unchanged.
 */
package tv.privara.aca.player.aca.content;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.util.DispatchingListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

class ProgramRequestCallback extends DispatchingListener {

	final ProgramLoader loader;
	final ProgramLoader.ProgramCallback callback;

	ProgramRequestCallback(ProgramLoader loader, ProgramLoader.ProgramCallback callback) {
		this.loader = loader;
		this.callback = callback;
	}

	@Override
	public void dispatchResponse(AbstractRequest<?> request, String id, Object data, long localTime, int dispatchCount) {
		// Casts the payload to String, so any other response type throws ClassCastException here.
		callback.onProgramReady((String) data);
	}

	@Override
	public void dispatchError(AbstractRequest<?> request, String id, ExceptionWithErrorCode exception, long localTime, int dispatchCount) {
		callback.onError(exception);
	}
}
