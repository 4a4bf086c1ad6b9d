/*
 * Loader for the quick-switch list, working in two asynchronous stages. load(callback) cancels
 * earlier work, clears state, stores the callback and listens to the channel cache.
 * ChannelListCallback then reads the sorted channels and starts the EPG request, and
 * ProgramLoadCallback stores the map and calls deliverResult. State lives in package-visible
 * fields that these callbacks write directly.
 */
package tv.privara.aca.app.mobile.ui.programs.description.quickswitch;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.ui.loader.PresenterLoader;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.domain.cache.epg.ChannelEpg;
import tv.privara.aca.domain.cache.epg.ChannelEpgMap;
import tv.privara.aca.domain.cache.epg.EpgCache;

public class QuickSwitchPresenter implements PresenterLoader.Loader<List<QuickSwitchPresenter.ChannelWithProgram>> {

    final ChannelCache repository;
    final EpgCache epgCache;

    /**
     * Set by ChannelListCallback; null means the channel stage has not finished.
     */
    List<ChannelModel> channels;
    /**
     * Tag of the in-flight EPG request, used only to cancel it on the next load.
     */
    String requestId;

    /**
     * Set by ProgramLoadCallback; null until the EPG stage finishes.
     */
    ChannelEpgMap program;

    private LoadCallback<List<ChannelWithProgram>> callback;

    public QuickSwitchPresenter(ChannelCache repository, EpgCache epgCache) {
        this.repository = repository;
        this.epgCache = epgCache;
    }

    private void deliverError(ExceptionWithErrorCode error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    /**
     * Static entry point the package's callbacks use to report errors; it does nothing when no
     * callback has been stored.
     */
    static void reportError(QuickSwitchPresenter presenter, ExceptionWithErrorCode error) {
        presenter.deliverError(error);
    }

    final void deliverResult() {
        // All three must be set; this holds only after both stages of the current load have
        // finished.
        if (callback != null && channels != null && program != null) {
            // One entry per channel in sorted order; channels missing from the map get a null
            // program. For example, 3 channels with EPG for 2 give 3 entries, one with a null
            // program.
            ArrayList<ChannelWithProgram> result = new ArrayList<>(channels.size());
            for (ChannelModel channel : channels) {
                result.add(new ChannelWithProgram(channel, program.get(channel.id)));
            }

            callback.onResult(result);
        }
    }

    @Override
    public void load(){
        // Drops pending cache work and cancels the previous EPG request by its tag, if one was
        // started.
        repository.clearPending();
        if (!TextUtils.isEmpty(requestId)) {
            RequestManager.cancelByTags(new String[]{requestId});
        }
    }

    @Override
    public void load(LoadCallback<List<ChannelWithProgram>> callback) {
        load();
        // Cleared so that results left from a previous load cannot be combined with the new one.
        channels = null;
        program = null;
        this.callback = callback;
        repository.addListener(new ChannelListCallback(this));
    }

    public static class ChannelWithProgram {

        public final ChannelModel channel;
        public final ChannelEpg program;

        public ChannelWithProgram(ChannelModel channel, ChannelEpg program) {
            this.channel = channel;
            this.program = program;
        }
    }
}
