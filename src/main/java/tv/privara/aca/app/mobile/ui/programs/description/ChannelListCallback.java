/*
 * Waits for the channel list and stores the channel manager's current value on the loader, not the
 * callback argument. It then asks the loader to try delivering and unregisters itself. Errors go
 * to the loader.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import java.util.List;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.base.ValueCache;

class ChannelListCallback implements ValueCache.ValueCallback<List<ChannelModel>> {
	final ProgramDetailsLoader loader;

	ChannelListCallback(ProgramDetailsLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onValue(List<ChannelModel> channels) {
		loader.channels = loader.channelManager.currentValue();
		loader.tryDeliver();
		// Removal comes after delivery, so later channel updates no longer reach the loader.
		loader.channelManager.removeListener(this);
	}

	@Override
	public void onError(ExceptionWithErrorCode code) {
		loader.notifyError(code);
	}
}
