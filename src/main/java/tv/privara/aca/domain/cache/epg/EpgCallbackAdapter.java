/*
 * Adapts an EpgCallback to the EpgLoadCallback form that requestPart uses: errors are logged and
 * forwarded, and a loaded ChannelEpg is reduced to its now program.
 */
package tv.privara.aca.domain.cache.epg;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.cache.epg.EpgCache.EpgCallback;
import tv.privara.aca.domain.cache.epg.EpgCache.EpgLoadCallback;
import tv.privara.aca.domain.cache.epg.EpgCache.EpgPart;

class EpgCallbackAdapter implements EpgLoadCallback<ChannelEpg> {
	final EpgCallback callback;
	final EpgCache epgCache;

	EpgCallbackAdapter(EpgCache epgCache, EpgCallback epgCallback) {
		this.epgCache = epgCache;
		this.callback = epgCallback;
	}

	@Override
	public void onError(long channelId, ExceptionWithErrorCode error) {
		Logger.logDebug(Logger.CONTROLLER, "Can't get EPG, ", error);
		if (this.callback != null) {
			this.callback.onError(error);
		}
	}

	@Override
	public void onLoaded(long channelId, EpgPart epgPart, ChannelEpg result) {
		if (this.callback != null) {
			// The now program is looked up at delivery time, so a posted delivery reflects the
			// clock when it runs; it may be null.
			this.callback.onResult(result.getNowProgram());
		}
	}
}
