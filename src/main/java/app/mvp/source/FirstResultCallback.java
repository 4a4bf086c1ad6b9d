/*
 * Stores the first source's value in its merger and asks the merger to emit if both sides are
 * satisfied; errors go straight to the merger's error path.
 */
package app.mvp.source;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.base.KeyedCache;

class FirstResultCallback implements KeyedCache.Observer {

	final TwoSourceMerger owner;

	FirstResultCallback(TwoSourceMerger owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onValue(Object param, Object value) {
		owner.firstResult = value;
		owner.notifyIfReady();
	}

	@Override
	public void onError(Object param, ExceptionWithErrorCode ex) {
		owner.notifyError(ex);
	}
}
