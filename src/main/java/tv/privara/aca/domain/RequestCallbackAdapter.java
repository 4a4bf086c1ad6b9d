/*
 * Adapts the request layer's RequestListener to ProgressReporter.Callback, discarding request,
 * token, result, revision and nesting details and passing on only success or the error.
 */
package tv.privara.aca.domain;

import tv.privara.aca.api.network.NetworkManager;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

class RequestCallbackAdapter implements RequestListener {

	final ProgressReporter owner;
	final ProgressReporter.Callback callback;


	RequestCallbackAdapter(ProgressReporter owner, ProgressReporter.Callback callback) {

		this.owner = owner;
		this.callback = callback;
	}


	@Override
	public void onSuccess(AbstractRequest<?> request, String token, Object result, long revision, int nestingLevel) {
		callback.onSuccess();
	}


	@Override
	public void onError(AbstractRequest<?> request, String token, ExceptionWithErrorCode exception, long revision, int nestingLevel) {
        // Clears NetworkManager's ping state before notifying the caller, so the callback runs
        // with that state already reset.
        NetworkManager.getInstance().clearPingState();
		callback.onError(exception);
	}
}
