/*
 * Callbacks that RequestTask invokes after a request finishes, passing back the id, extra value
 * and channel given at enqueue time.
 */
package tv.privara.aca.api.requests.dispatch;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

public interface RequestListener {

	void onError(AbstractRequest<?> request, String requestId, ExceptionWithErrorCode error, long extra, int channel);

	void onSuccess(AbstractRequest<?> request, String requestId, Object response, long extra, int channel);
}
