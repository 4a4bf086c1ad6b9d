package tv.privara.frontstagesdk.requests.service;

/**
 * A RequestResultReceiver that is also told when its request is submitted, with the id it runs
 * under.
 */
public interface RequestResultReceiver2 extends RequestResultReceiver {

	void onRequestSubmit(BaseRequest<?> request, String requestId, long arg1, int arg2);
}
