/*
 * Receives the channel's EPG for the loader. On success it stores the EPG and asks the loader to
 * try delivering. On error it reports to the loader. Both paths clear the loader's baseRequestId
 * first.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.epg.ChannelEpg;
import tv.privara.aca.domain.cache.epg.EpgCache;

class ProgramEpgCallback implements EpgCache.EpgLoadCallback<ChannelEpg> {
	final ProgramDetailsLoader loader;

	ProgramEpgCallback(ProgramDetailsLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onError(long ms, ExceptionWithErrorCode error) {
		loader.baseRequestId = null;
		loader.notifyError(error);
	}

	@Override
	public void onLoaded(long ms, EpgCache.EpgPart part, ChannelEpg channelEpg) {
		loader.baseRequestId = null;
		loader.channelEpg = channelEpg;
		loader.tryDeliver();
	}
}
