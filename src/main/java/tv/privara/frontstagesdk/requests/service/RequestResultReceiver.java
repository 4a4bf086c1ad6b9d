package tv.privara.frontstagesdk.requests.service;

import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/**
 * Gets the outcome of a request that {@link RequestService} ran: exactly one of the two calls, unless the request was
 * canceled. arg1 and arg2 are the values passed to addRequest along with the receiver.
 */
public interface RequestResultReceiver {

	void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2);

	void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2);
}
