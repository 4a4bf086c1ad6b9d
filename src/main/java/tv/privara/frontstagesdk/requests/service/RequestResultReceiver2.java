package tv.privara.frontstagesdk.requests.service;

/**
 * A {@link RequestResultReceiver} that is also told when its request starts running.
 */
public interface RequestResultReceiver2 extends RequestResultReceiver {

	void onRequestSubmit(BaseRequest<?> request, String requestId, long arg1, int arg2);
}
