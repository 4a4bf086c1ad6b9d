/*
 * Runnable wrapper that carries one request, its listener and the caller's extra and channel
 * values through RequestService. A delayed task runs twice: the first run, posted to the main
 * thread, only reports back so the service can resubmit it with zero delay, and the second run
 * executes the request and notifies the listener. The task holds the service through a weak
 * reference and is reset and recycled once finished.
 */
package tv.privara.aca.api.requests.dispatch;

import java.lang.ref.WeakReference;
import java.util.concurrent.CancellationException;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.pool.Poolable;

final class RequestTask extends Poolable<RequestTask> implements Runnable {

	long delay;
	int channel;
	long extra;

	String requestId;
	String ownerId;
	RequestListener listener;
	AbstractRequest<?> request;

	volatile boolean canceled;

	volatile WeakReference<RequestService> reqService;

	@Override
	protected void reset() {
		reqService = null;
		canceled = false;
		delay = 0;
		requestId = null;
		ownerId = null;
		listener = null;
		request = null;
		extra = 0;
		channel = 0;
		super.reset();
	}

	void setDelay(long delay) {
		this.delay = delay;
	}

	public void init(RequestService reqService, String ownerId, String requestId, AbstractRequest<?> request, RequestListener listener, long extra, int channel) {

		this.reqService = new WeakReference<>(reqService);
		this.canceled = false;
		this.delay = 0;

		this.requestId = requestId;
		this.ownerId = ownerId;
		this.listener = listener;
		this.request = request;
		this.channel = channel;
		this.extra = extra;
	}

	/**
	 * Marks the task and forwards cancellation to the request, so a running execute can stop at
	 * its next throwIfCancelled.
	 */
	void cancel() {
		Logger.logWarn(Logger.CONTROLLER, this);
		canceled = true;
		AbstractRequest<?> request = this.request;
		if (request != null) {
			request.cancelRequest();
		}
	}

	long getDelay() {
		return delay;
	}

	boolean isCanceled() {
		return canceled;
	}

	boolean isDelayed() {
		return delay > 0;
	}

	boolean isReady() {
		return !isDelayed();
	}

	void notifyCanceled() {
		Logger.logDebug(Logger.CONTROLLER, isCanceled(), this, "canceled");
		RequestListener listener = this.listener;
		if (listener instanceof TimedRequestListener) {
			try {
				((TimedRequestListener) listener).onCanceled(request, requestId, extra, channel);
			} catch (Throwable e) {
				Logger.logError(Logger.CONTROLLER, e);
			}
		}
	}

	/**
	 * Copies every field into locals first, because retryTask may finish the task and return it to
	 * the pool, where reset clears those fields. The listener is skipped on the delayed pass and
	 * after cancellation.
	 */
	private void notifyListener(Object result, ExceptionWithErrorCode exception) {
		RequestService reqService = null;
		WeakReference<RequestService> serviceRef = this.reqService;
		if (serviceRef != null) {
			reqService = serviceRef.get();
		}
		boolean delayed = isDelayed();
		boolean canceled = isCanceled();
		int channel = this.channel;
		long extra = this.extra;
		String requestId = this.requestId;
		AbstractRequest<?> request = this.request;
		RequestListener listener = this.listener;
		Logger.logVerbose(Logger.CONTROLLER, canceled, this, "canceled");
		Logger.logVerbose(Logger.CONTROLLER, delayed, this, "delay done", (Object) getDelay());
		if (reqService != null) {
			reqService.retryTask(this);
		}

		if (!delayed && !canceled && listener != null) {
			try {
				if (exception == null) {
					listener.onSuccess(request, requestId, result, extra, channel);
				} else {
					listener.onError(request, requestId, exception, extra, channel);
				}
			} catch (Throwable t) {
				Logger.logError(Logger.CONTROLLER, t);
			}
		}
	}

	@Override
	public void run() {
		Object result = null;
		ExceptionWithErrorCode exception = null;
		Logger.logDebug(Logger.CONTROLLER, isCanceled(), this, "canceled");
		// Skips execute on the delayed pass or when canceled, but still reaches notifyListener so
		// the task is retried or finished.
		if (isReady() && !isCanceled()) {
			try {
				result = request.execute();
			} catch (CancellationException e) {
				result = null;
			} catch (ExceptionWithErrorCode eec) {
				exception = eec;
			} catch (Throwable t) {
				Logger.logError(Logger.CONTROLLER, t);
				exception = new ExceptionWithErrorCode(t);
			}
		}
		notifyListener(result, exception);
	}

	@Override
	public String toString() {
		return new StringBuilder(Logger.describeObject(this)).append(request).append(' ').append(requestId).toString();
	}
}
