package tv.privara.frontstagesdk.requests.service;

import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/**
 * Gets the outcome of a request added to RequestService, with the request id the service gave
 * it and the two arguments passed along with the request.
 */
public interface RequestResultReceiver {

	void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2);

	void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2);
}
