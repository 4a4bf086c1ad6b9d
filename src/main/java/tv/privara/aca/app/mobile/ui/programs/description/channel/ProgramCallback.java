/*
 * Adapts the EPG cache's program callback to the loader callback. On success it pairs the data
 * source's channel with the returned program; errors pass straight through.
 */
package tv.privara.aca.app.mobile.ui.programs.description.channel;

import app.ui.loader.PresenterLoader;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.epg.EpgCache;

class ProgramCallback implements EpgCache.EpgCallback<ProgramModel> {

    final ChannelDataSource channelData;
    final PresenterLoader.Loader.LoadCallback viewCallback;

    ProgramCallback(ChannelDataSource channelData, PresenterLoader.Loader.LoadCallback viewCallback) {
        this.channelData = channelData;
        this.viewCallback = viewCallback;
    }

    @Override
    public void onResult(ProgramModel value) {
        // Reads channelData.channel when the result arrives, not when it was requested, so a later
        // loadChannel call changes which channel is paired.
        viewCallback.onResult(new  ChannelDataSource.ChannelProgram(channelData.channel, value));
    }

    @Override
    public void onError(ExceptionWithErrorCode ex) {
        viewCallback.onError(ex);
    }
}
