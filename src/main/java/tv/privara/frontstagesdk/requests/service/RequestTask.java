/*
 * Pooled Runnable that carries one request, its receiver, ids and two caller arguments through
 * RequestService. A task with a positive delay is first posted as pending: that pass runs no
 * request, and RequestService.onCompleted clears the delay and resubmits it. The running pass
 * executes the request, wraps failures as ExceptionWithErrorCode, lets the service remove and
 * recycle the task, then reports to the receiver.
 */
package tv.privara.frontstagesdk.requests.service;

import java.lang.ref.WeakReference;
import java.util.concurrent.CancellationException;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.pool.PoolEntity;

final class RequestTask extends PoolEntity<RequestTask> implements Runnable {

	long mArg1;
	int mArg2;
	long mDelay;
	volatile boolean mIsCanceled;
	// optional
	String mOwnerId;
	BaseRequest<?> mRequest;
	RequestResultReceiver mReceiver;
	String mRequestId;
	// optional
	volatile WeakReference<RequestService> mServiceRef;

	private void onCompleted(Object result, ExceptionWithErrorCode error) {
		// Fields are copied first because service.onCompleted may recycle this task, clearing
		// them, or reset the delay before the receiver is called.
		WeakReference<RequestService> serviceRef = mServiceRef;
		RequestService service = serviceRef != null ? serviceRef.get() : null;
		boolean isPending = isPending();
		boolean isCanceled = isCanceled();
		int arg2 = mArg2;
		long arg1 = mArg1;
		String requestId = mRequestId;
		BaseRequest<?> request = mRequest;
		RequestResultReceiver receiver = mReceiver;
		Log.traceIf(Logger.CONTROLLER, isCanceled, this, "canceled");
		Log.traceIf(Logger.CONTROLLER, isPending, this, "delay done", getDelay());
		if (service != null) {
			service.onCompleted(this);
		}
		// Only a running, uncanceled pass reports; a pending pass is silent. A
		// CancellationException leaves result and error null, so if the task itself was not
		// canceled the receiver gets onRequestFinished with a null result.
		if (!isPending && !isCanceled && receiver != null) {
			try {
				if (error == null) {
					receiver.onRequestFinished(request, requestId, result, arg1, arg2);
				} else {
					receiver.onRequestError(request, requestId, error, arg1, arg2);
				}
			} catch (Throwable th) {
				Log.e(Logger.CONTROLLER, th);
			}
		}

	}

	void cancel() {
		Log.w(Logger.CONTROLLER, this);
		mIsCanceled = true;
		BaseRequest<?> request = mRequest;
		if (request != null) {
			// Forwarding the flag lets the request's throwIfCanceled stop it during execution;
			// removing the task from the service map is left to the caller.
			request.cancel();
		}
	}

	long getDelay() {
		return mDelay;
	}

	boolean isCanceled() {
		return mIsCanceled;
	}

	boolean isPending() {
		// A delay of zero or less counts as not pending, so isRunning is simply the opposite.
		return mDelay > 0;
	}

	boolean isRunning() {
		return !isPending();
	}

	void onSubmit() {
		Log.wIf(Logger.CONTROLLER, isCanceled(), this, "canceled");
		if (mReceiver instanceof RequestResultReceiver2) {
			try {
				((RequestResultReceiver2) mReceiver).onRequestSubmit(mRequest, mRequestId, mArg1, mArg2);
			} catch (Throwable th) {
				Log.e(Logger.CONTROLLER, th);
			}
		}
	}

	@Override
	protected void recycle() {
		mServiceRef = null;
		mIsCanceled = false;
		mDelay = 0;
		mRequestId = null;
		mOwnerId = null;
		mReceiver = null;
		mRequest = null;
		mArg1 = 0;
		mArg2 = 0;
		super.recycle();
	}

	@Override
	public void run() {
		Log.wIf(Logger.CONTROLLER, isCanceled(), this, "canceled");
		Object result = null;
		ExceptionWithErrorCode error = null;
		if (isRunning() && !isCanceled()) {
			try {
				result = mRequest.execute();
			} catch (CancellationException e) {
			} catch (ExceptionWithErrorCode e) {
				error = e;
			} catch (Throwable th) {
				Log.e(Logger.CONTROLLER, th);
				error = new ExceptionWithErrorCode(TheApplication.getAppContext(), th);
			}
		}
		onCompleted(result, error);
	}

	public void set(RequestService serivce, String ownerId, String requestId, BaseRequest<?> request, RequestResultReceiver receiver, long arg1, int arg2) {
		// The service is held weakly; once it is collected, onCompleted skips it and the task is
		// neither resubmitted nor recycled.
		mServiceRef = new WeakReference<RequestService>(serivce);
		mIsCanceled = false;
		mDelay = 0;
		mRequestId = requestId;
		mOwnerId = ownerId;
		mReceiver = receiver;
		mRequest = request;
		mArg2 = arg2;
		mArg1 = arg1;
	}

	void setDelay(long delay) {
		mDelay = delay;
	}
	
	@Override
	public String toString() {
		return new StringBuilder(Log.printRef(this)).append(mRequest).append(' ').append(mRequestId).toString();
	}
}
