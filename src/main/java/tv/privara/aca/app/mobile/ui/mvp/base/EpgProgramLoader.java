package tv.privara.aca.app.mobile.ui.mvp.base;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.domain.cache.epg.ChannelEpg;
import tv.privara.aca.domain.cache.epg.EpgCache;
import tv.privara.aca.domain.cache.epg.ProgramCache;

/**
 * Base for screens that load one channel's programme guide over a window fixed when the object is
 * built, three days back to seven ahead.
 */
public abstract class EpgProgramLoader {

    protected long channelId;

    /**
     * -1 means no selected program, so queryPrograms keeps the default window start. Until
     * setSelection is called, both ids are 0.
     */
    public long programId;

    // three days back
    protected final long windowStart = System.currentTimeMillis() - 259200000L;

    // seven days ahead
    protected final long windowEnd = System.currentTimeMillis() + 604800000L;

    protected final EpgCache epgCache;

    private final ProgramCache programStore;

    protected EpgProgramLoader(EpgCache epgCache, ProgramCache programStore) {
        this.epgCache = epgCache;
        this.programStore = programStore;
    }

    /**
     * The default window is ten days, so it is asked for as five two-day pages. Returns whatever
     * epgCache.requestFullEpg returns.
     */
    protected final String queryPrograms(EpgCache.EpgLoadCallback<ChannelEpg> callback) {
        long start = windowStart;

        // a selected program that starts before the window moves the start back
        if (programId != -1) {
            final ProgramModel selectedProgram = (ProgramModel) programStore.getValue((Long) programId);
            if (selectedProgram != null) {
                // A program that started five days ago moves start two days before windowStart.
                // windowEnd never moves, and a program missing from the store changes nothing.
                start = Math.min(selectedProgram.startTime, start);
            }
        }

        // loaded in two-day pages
        return epgCache.requestFullEpg(channelId, start, windowEnd, 172800000L, callback);
    }

    public void setSelection(long channelId, long programId) {
        this.channelId = channelId;
        this.programId = programId;
    }
}
