/*
 * Presents the channel list of one category together with the program now on air for each channel.
 * Channels come from the channel cache through the base loader, narrowed to a category once
 * loadCategory swaps the output converter. When a list arrives, loadEpg asks the EPG cache for
 * current programs and passes the shared EpgLoadCallback. Click handlers first require a household
 * for adult channels, then choose between playing a channel and scheduling a recording from
 * showProgramsOnly and the current program. A refresh task scheduled at construction is cancelled
 * on pause and resumed on resume.
 */
package tv.privara.aca.app.mobile.ui.channels;

import android.view.View;

import app.binding.util.DetailViewModel;
import app.mvp.source.DefaultSingleTransformer;

import com.dramevan.NBNTV.R;

import java.util.List;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.app.mobile.util.DelayedTaskScheduler;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.cache.epg.ChannelEpg;
import tv.privara.aca.domain.cache.epg.ChannelEpgMap;
import tv.privara.aca.domain.cache.epg.EpgCache;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.domain.controller.Clock;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public class EpgChannelListPresenter extends DetailViewModel<List<ChannelModel>, ChannelsView> {
    /**
     * Read once, when the class loads, from an integer resource; loadEpg uses it as the count of
     * previous and next programs to fetch.
     */
    private static final int epgPrevNextCount = CommonUtils.getIntegerResource(R.integer.channels_list_epg_prev_next_count);
    /**
     * Same value as epgPrevNextCount; it is passed as the window argument of both the request and
     * the completeness check.
     */
    private static final int epgWindow = epgPrevNextCount;

    private final HouseholdController accountController;
    private final ChannelCache channelSource;
    private final EpgCache epgCache;
    private final DelayedTaskScheduler taskScheduler;
    /**
     * Set by loadCategory; the two click handlers use it in opposite ways to choose between play
     * and schedule recording.
     */
    private boolean showProgramsOnly = false;

    /**
     * One callback instance is reused for every EPG request this presenter makes.
     */
    private EpgCache.EpgCallback<ChannelEpgMap> epgListener = new EpgLoadCallback(this);
    ChannelEpgMap epgData;
    /**
     * Non-null while a request is pending, which keeps loadEpg from starting a second one; onPause
     * clears it.
     */
    String loadRequestId;

    public EpgChannelListPresenter(HouseholdController accountController,
                                  ChannelCache channelSource,
                                  EpgCache epgCache,
                                  DelayedTaskScheduler taskScheduler) {
        // The base loader reads from the channel cache; loadCategory later replaces its output
        // converter to pick one category.
        super(new DefaultSingleTransformer<>(channelSource));
        this.accountController = accountController;
        this.channelSource = channelSource;
        this.epgCache = epgCache;
        this.taskScheduler = taskScheduler;
        // Scheduled once, here; onPause cancels the scheduler and onResume posts pending tasks
        // again.
        taskScheduler.schedule(new RefreshRunnable(this));
    }

    /**
     * Returns null both when no EPG map is loaded and when the map has no entry for this channel;
     * only the second case reaches the logger.
     */
    private ProgramModel getCurrentProgram(ChannelModel channel) {
        ProgramModel program = null;
        if (epgData != null) {
            ChannelEpg channelProgram = epgData.get(channel.id);
            Logger.logError(Logger.CONTROLLER, channelProgram == null, "No epg for channelId : ", (Object) channel.id);
            if(channelProgram != null) {
                program = channelProgram.getNowProgram();
            }
        }
        return program;
    }

    void applyShowPrograms(boolean showPrograms) {
        getMvpView().updatePrograms(showPrograms);
    }

    /**
     * Does nothing until a channel list exists, or while a request is pending. Otherwise it
     * requests when there is no map, any channel lacks an entry, or the map lacks upcoming
     * programs. With a resource value of 2, hasAllNextPrograms gets 2 + 2 + 1 = 5 and a window of
     * 2.
     */
    final void loadEpg() {
        List<ChannelModel> channels = getData();
        if (channels != null && loadRequestId == null) {
            // A map handed back while another request was running may lack channels of this list.
            boolean missing = false;
            for (ChannelModel channel : channels) {
                // The loop does not stop early; |= keeps the flag true once any channel is
                // missing. An empty list leaves it false.
                missing |= getEpgEntry(channel.id) == null;
            }
            if(epgData == null || missing || !epgData.hasAllNextPrograms(epgPrevNextCount + epgWindow + 1, epgWindow)) {
                // The returned id marks the request as pending until onPause clears it.
                loadRequestId = epgCache.requestCurrentPrograms(channels, epgPrevNextCount, epgWindow, epgListener);
            }
        }
    }

    /**
     * Returns EPG entry of the channel
     *
     * @param channelId Channel id
     * @return Channel EPG entry or null when no EPG is loaded
     */
    public ChannelEpg getEpgEntry(long channelId) {
        return epgData != null ? epgData.get(channelId) : null;
    }

    /**
     * Only stores the flag and swaps the converter; it makes no load call itself.
     */
    public void loadCategory(int category, boolean showPrograms) {
        this.showProgramsOnly = showPrograms;
        getLoader().
                setOutputConverter(new CategoryChannelsSource(category, channelSource));
    }

    public void onChannelClick(View view, ChannelModel model) {
        // Adult channels need a household; without one the login dialog is shown and nothing else
        // runs.
        if(!accountController.hasHousehold() && model.isAdult()) {
            getView().showLoginDialog();
            return;
        }
        ProgramModel program = getCurrentProgram(model);
        // Schedule recording is chosen only in the all-channels mode with no current program, and
        // it is passed a null program. In programs-only mode the channel plays even when the
        // program is null.
        if (!showProgramsOnly && program == null) {
            getView().scheduleRecording(view, model, null);
        } else {
            getView().playChannel(view, model, program);
        }
    }

    @Override
    protected void onDataLoaded(List<ChannelModel> channels) {
        // The base class is called first, then loadEpg reads the list back through getData().
        super.onDataLoaded(channels);
        loadEpg();
    }

    public void onFavoriteClick(ChannelItemViewModel channelViewModel) {
        // This check applies to every channel, adult or not, so favorites can only be changed with
        // a household.
        if (isAdultAccessAllowed()) {
            ChannelModel channel = channelViewModel.getChannel();
            // Writes the inverse of the model's current flag to the cache, then refreshes the
            // row's bindings at once.
            channelSource.setFavorite(channel.id, !channel.isFavorite());
            channelViewModel.refreshNow();
        } else {
            getView().showLoginDialog();
        }
    }

    public void onChannelInfo(View view, ChannelModel channel) {
        if(!accountController.hasHousehold() && channel.isAdult()) {
            getView().showLoginDialog();
            return;
        }
        ProgramModel program = getCurrentProgram(channel);
        // This mapping is the reverse of onChannelClick's: programs-only mode plays, and otherwise
        // a recording is scheduled with the current program, which may be null.
        if (showProgramsOnly) {
            getView().playChannel(view, channel, program);
        } else {
            getView().scheduleRecording(view, channel, program);
        }
    }

    public boolean isEpgEmpty(long channelId) {
        ChannelEpg epg = getEpgEntry(channelId);
        // False when no entry is known; true only for a loaded entry that holds zero programs.
        return epg != null && epg.getProgramCount() == 0;
    }

    //---------------------------- Refresh Operations ---------------------------------------------

    @Override
    public void onPause() {
        super.onPause();
        taskScheduler.cancel();
        // Clearing the pending id lets the next loadEpg call issue a new request.
        loadRequestId = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        taskScheduler.postPending(true);
    }

    Clock getEpgController() {
        return epgCache.getTimeSource();
    }

    //---------------------------- Public Interface -----------------------------------------------

    public boolean isAdultAccessAllowed() {
        // Adult access is granted exactly when the account has a household.
        return accountController.hasHousehold();
    }

    public void refresh() {
        loadData();
    }
}
