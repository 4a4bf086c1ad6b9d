/*
 * Runnable that hands a stored result to an EpgCallback's onResult; EpgCache posts it through
 * MainThreadDispatcher when it does not call the callback directly.
 */
package tv.privara.aca.domain.cache.epg;

import tv.privara.aca.domain.cache.epg.EpgCache.EpgCallback;

class CallbackTask implements Runnable {
	final EpgCallback callback;
	final Object result;
	final EpgCache epgCache;

	CallbackTask(EpgCache epgCache, EpgCallback epgCallback, Object result) {
		this.epgCache = epgCache;
		this.callback = epgCallback;
		this.result = result;
	}

	@Override
	public void run() {
		this.callback.onResult(this.result);
	}
}
