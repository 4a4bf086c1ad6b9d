/*
 * Loads one channel and its program guide entry for the channel detail screen. loadChannel first
 * fetches the channel from the channel cache and keeps it in a package-visible field. The later
 * load(callback) asks the EPG cache for that channel's program and passes ProgramCallback, which
 * pairs the stored channel with the program.
 */
package tv.privara.aca.app.mobile.ui.programs.description.channel;

import app.ui.loader.PresenterLoader;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.domain.cache.epg.EpgCache;

public class ChannelDataSource implements PresenterLoader.Loader<ChannelDataSource.ChannelProgram> {

    private final ChannelCache repository;
    private final EpgCache epgCache;
    ChannelModel channel;

    public ChannelDataSource(ChannelCache repository, EpgCache epgCache) {
        this.repository = repository;
        this.epgCache = epgCache;
    }

    @Override
    public void load() {
    }

    public void loadChannel(long channelId) {
        channel = repository.getChannel(channelId);
    }

    @Override
    public void load(PresenterLoader.Loader.LoadCallback<ChannelProgram> callback) {
        ChannelModel channel = this.channel;
        // With no channel set, because loadChannel was never called or it yielded null, nothing is
        // requested and the callback is never invoked.
        if (channel != null) {
            epgCache.requestEpg(channel.id, new ProgramCallback(this, callback));
        }
    }

    /**
     * Immutable pair handed to the view; program may be null, which the view model treats as no
     * program.
     */
    public static class ChannelProgram {

        public final ChannelModel channel;
        public final ProgramModel program;

        public ChannelProgram(ChannelModel channel, ProgramModel program) {
            this.channel = channel;
            this.program = program;
        }
    }
}
