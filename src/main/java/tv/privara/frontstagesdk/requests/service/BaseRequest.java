package tv.privara.frontstagesdk.requests.service;

import android.text.TextUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CancellationException;

import org.json.JSONException;

import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.pool.PoolEntity;

/**
 * Poolable request. recycle() clears name, id and the cancel flag so the instance can be reused.
 */
public abstract class BaseRequest<T> extends PoolEntity<BaseRequest<T>> {

	protected String mId;
	protected String mName;
	/**
	 * Volatile because cancel() may be called from a thread other than the one running execute().
	 */
	private volatile boolean mIsCanceled;

	protected BaseRequest(String name) {
		mName = name;
	}

	/**
	 * The first param becomes the name, and all non-null params form the id. With no params, both
	 * stay null and getId() falls back.
	 */
	protected BaseRequest(Object... params) {
		if (params.length > 0) {
			mName = params[0] != null ? String.valueOf(params[0]) : null;
			makeId(params);
		}
	}

	/**
	 * Cancels this request
	 */
	public void cancel() {
		Log.w(Logger.REQUEST, this);
		// Only sets the flag. Work stops only where throwIfCanceled() or isCanceled() is checked.
		mIsCanceled = true;
	}

	public abstract T execute() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException;

	/**
	 * Returns non empty identifier.
	 * If it wasn't set by {@link #makeId(Object...)} before, returns default composed id
	 * {@link #getClass()}.getSimpleName() + '#' + {@link System#currentTimeMillis()}
	 */
	public String getId() {
		if (TextUtils.isEmpty(mId)) {
			// The fallback is stored in mId, so later calls return the same value, for example
			// "Foo#12345".
			makeId(getClass().getSimpleName(), "#", System.currentTimeMillis());
		}
		return this.mId;
	}

	public String getName() {
		return this.mName;
	}

	/**
	 * Creates custom identifier by concatenating {@link String} representation {@link #toString()} of {@code params}.
	 * Skip null values.
	 */
	public void makeId(Object... params) {
		// makeId("x", null, 7) gives "x7". If every param is null, mId becomes null and getId()
		// regenerates it.
		String result = null;
		StringBuilder strb = null;
		String tmpStr;
		for (Object next : params) {
			tmpStr = next != null ? String.valueOf(next) : null;
			if (tmpStr != null) {
				if (result == null) {
					result = tmpStr;
				} else {
					if (strb == null) {
						strb = new StringBuilder(result);
					}
					strb.append(tmpStr);
				}
			}
		}
		mId = strb != null ? strb.toString() : result;
	}

	/**
	 * @return {@code true} if {@link #cancel()} was called ever before
	 */
	public boolean isCanceled() {
		return mIsCanceled;
	}

	@Override
	protected void recycle() {
		mName = null;
		mId = null;
		mIsCanceled = false;
		super.recycle();
	}

	/**
	 * Throws {@link CancellationException} if {@link #isCanceled()} returns {@code true}
	 */
	protected void throwIfCanceled() {
		if (mIsCanceled) {
			throw new CancellationException();
		}
	}

	@Override
	public String toString() {
		return Log.printRef(this);
	}
}
