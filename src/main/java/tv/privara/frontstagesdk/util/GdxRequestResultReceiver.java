package tv.privara.frontstagesdk.util;

import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;

/**
 * Delivers request results on the GDX thread: onRequestFinished and onRequestError post
 * onGdxRequestFinished and onGdxRequestError, which pass the result on to the target unless the
 * receiver was destroyed in between.
 **/
public class GdxRequestResultReceiver extends DetachableRequestResultReceiver
{
	public GdxRequestResultReceiver(RequestResultReceiver target)
	{
		super(target);
	}

	@Override
	public void onRequestFinished(final BaseRequest<?> request, final String requestId, final Object result, final long arg1, final int arg2)
	{
		GdxHelper.runOnGdxThread(new Runnable() {
			@Override
			public void run()
			{
				onGdxRequestFinished(request, requestId, result, arg1, arg2);
			}
		});
	}

	@Override
	public void onRequestError(final BaseRequest<?> request, final String requestId, final ExceptionWithErrorCode error, final long arg1, final int arg2)
	{
		GdxHelper.runOnGdxThread(new Runnable() {
			@Override
			public void run()
			{
				onGdxRequestError(request, requestId, error, arg1, arg2);
			}
		});
	}

	public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2)
	{
		super.onRequestFinished(request, requestId, result, arg1, arg2);
	}

	public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2)
	{
		super.onRequestError(request, requestId, error, arg1, arg2);
	}
}
