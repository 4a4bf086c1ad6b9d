/*
 * Runnable that replays a deferred onLoaded call with the channel id, part and result captured
 * when EpgCache.deliver posted it through MainThreadDispatcher.
 */
package tv.privara.aca.domain.cache.epg;

import tv.privara.aca.domain.cache.epg.EpgCache.EpgLoadCallback;
import tv.privara.aca.domain.cache.epg.EpgCache.EpgPart;

class EpgLoadTask implements Runnable {
	final EpgLoadCallback epgLoadCallback;
	final Object result;
	final long id;
	final EpgPart part;
	final EpgCache epgCache;


	EpgLoadTask(EpgCache epgCache, EpgLoadCallback callback, long id, EpgPart epgPart, Object result) {
		this.epgCache = epgCache;
		this.epgLoadCallback = callback;
		this.id = id;
		this.part = epgPart;
		this.result = result;
	}

	@Override
	public void run() {
		this.epgLoadCallback.onLoaded(this.id, this.part, this.result);
	}
}
