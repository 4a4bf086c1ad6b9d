/*
 * Listener that RequestTask.notifyCanceled also calls through onCanceled.
 */
package tv.privara.aca.api.requests.dispatch;

public interface TimedRequestListener extends RequestListener {

	void onCanceled(AbstractRequest<?> request, String requestId, long extra, int channel);
}
