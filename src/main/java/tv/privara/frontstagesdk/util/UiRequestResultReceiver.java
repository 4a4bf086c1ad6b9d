/*
 * Each result is posted to a main-looper handler and forwarded there by the detachable parent,
 * which drops it if destroy ran before the post was handled.
 */
package tv.privara.frontstagesdk.util;

import android.os.Handler;
import android.os.Looper;

import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;

/**
 * Delivers request results to the target on the Android main (UI) thread, unless the receiver
 * was destroyed in between.
 **/
public class UiRequestResultReceiver extends DetachableRequestResultReceiver
{
	/**
	 * One handler for all instances, bound explicitly to the main looper, so any thread may build
	 * the receiver.
	 */
	private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

	public UiRequestResultReceiver(RequestResultReceiver target)
	{
		super(target);
	}

	@Override
	public void onRequestFinished(final BaseRequest<?> request, final String requestId, final Object result, final long arg1, final int arg2)
	{
		UI_HANDLER.post(new Runnable() {
			@Override
			public void run()
			{
				// The qualified super call reaches the parent's forwarding, which reads the target
				// only now, on the UI thread.
				UiRequestResultReceiver.super.onRequestFinished(request, requestId, result, arg1, arg2);
			}
		});
	}

	@Override
	public void onRequestError(final BaseRequest<?> request, final String requestId, final ExceptionWithErrorCode error, final long arg1, final int arg2)
	{
		UI_HANDLER.post(new Runnable() {
			@Override
			public void run()
			{
				UiRequestResultReceiver.super.onRequestError(request, requestId, error, arg1, arg2);
			}
		});
	}
}
