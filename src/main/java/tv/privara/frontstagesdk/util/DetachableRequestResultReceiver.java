package tv.privara.frontstagesdk.util;

import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;

/**
 * Passes request results on to a target until destroy is called; after that they are dropped,
 * so a request still running cannot reach a target that is gone.
 **/
public class DetachableRequestResultReceiver implements RequestResultReceiver
{
	protected volatile RequestResultReceiver mTarget;

	public DetachableRequestResultReceiver(RequestResultReceiver target)
	{
		mTarget = target;
	}

	public void destroy()
	{
		mTarget = null;
	}

	@Override
	public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2)
	{
		RequestResultReceiver target = mTarget;
		if (target != null)
			target.onRequestFinished(request, requestId, result, arg1, arg2);
	}

	@Override
	public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2)
	{
		RequestResultReceiver target = mTarget;
		if (target != null)
			target.onRequestError(request, requestId, error, arg1, arg2);
	}
}
