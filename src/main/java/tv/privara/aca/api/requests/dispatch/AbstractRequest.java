/*
 * Base for pooled units of work that RequestService runs on background threads: subclasses
 * implement execute, and a volatile cancel flag lets another thread ask a running request to stop,
 * which the request notices only where it calls throwIfCancelled. The owner id and request id come
 * from the constructor parameters, or the request id is generated on first read.
 */
package tv.privara.aca.api.requests.dispatch;

import android.text.TextUtils;

import java.util.concurrent.CancellationException;

import tv.privara.aca.common.Logger;
import tv.privara.aca.common.pool.Poolable;

public abstract class AbstractRequest<T> extends Poolable<AbstractRequest<T>> {

	protected String ownerId;
	protected String requestId;
	private volatile boolean cancelled;

	protected AbstractRequest(String ownerId) {
		this.ownerId = ownerId;
	}

	/**
	 * params[0], when non-null, becomes the owner, and every parameter feeds the id, so parameters
	 * ("a", 5) give owner "a" and id "a5".
	 */
	protected AbstractRequest(Object... params) {
		if (params.length > 0) {
			if (params[0] != null) {
				ownerId = params[0].toString();
			}
			buildId(params);
		}
	}

	@Override
	protected void reset() {
		ownerId = null;
		requestId = null;
		cancelled = false;
		super.reset();
	}

	/**
	 * Joins the string forms of the non-null arguments in order: ("a", null, 5) gives "a5", and
	 * all-null input leaves requestId null.
	 */
	public void buildId(Object... params) {
		StringBuilder info = null;
		String reqId = null;
		for (Object in : params) {
			CharSequence chst = (in != null) ? in.toString() : null;
			if (chst != null) {
				if (reqId == null) {
					reqId = chst.toString();
				} else {
					if (info == null) {
						info = new StringBuilder(reqId);
					}
					info.append(chst);
				}
			}
		}
		requestId = (info != null) ? info.toString() : reqId;
	}

	public void cancelRequest() {
		Logger.logWarn(Logger.REQUEST, this);
		cancelled = true;
	}

	public abstract T execute();

	/**
	 * With no id yet, builds one from the class name, "#" and the current milliseconds, such as
	 * "x.Y#123", and keeps it for later calls.
	 */
	public String getRequestId() {
		if (TextUtils.isEmpty(requestId)) {
			buildId(getClass().getCanonicalName(), "#", System.currentTimeMillis());
		}
		return requestId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	protected void throwIfCancelled() {
		if (cancelled) {
			throw new CancellationException();
		}
	}

	@Override
	public String toString() {
		return Logger.describeObject(this);
	}

}
