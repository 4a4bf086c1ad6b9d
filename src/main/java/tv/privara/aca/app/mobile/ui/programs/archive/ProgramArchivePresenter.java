/*
 * Presents ArchiveContent to a ProgramArchiveView through a ProgramArchiveLoader built from the
 * same caches. setArguments must hand the channel, program, mode and day to the loader before it
 * loads. When data arrives, the view scrolls to the selected program until one attempt succeeds,
 * and in the two-pane list that program is also marked selected. A DelayedTaskScheduler runs a
 * ViewUpdater that refreshes the view; it is cancelled on pause and posted again on resume.
 */
package tv.privara.aca.app.mobile.ui.programs.archive;

import java.util.List;

import org.joda.time.LocalDate;

import app.ui.loader.PresenterLoader;
import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.Member;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveLoader.ArchiveContent;
import tv.privara.aca.app.mobile.util.DelayedTaskScheduler;
import tv.privara.aca.domain.cache.epg.EpgCache;
import tv.privara.aca.domain.cache.epg.ProgramCache;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.domain.channels.MemberCache;
import tv.privara.aca.domain.channels.ProgramDescriptionLoader;
import tv.privara.aca.domain.controller.playback.HouseholdController;

/**
 * It is responsible for presenting the TV Archive list models ({@link ArchiveContent}) to
 * the list UI: {@link ProgramArchiveView}.
 * The presenter keeps track of its lifecycle.
 * The data that is going to be presented should be loaded by the {@link ProgramArchiveLoader}.
 */
public class ProgramArchivePresenter extends PresenterLoader<ArchiveContent, ProgramArchiveLoader, ProgramArchiveView> {
    private ProgramArchiveFragment.ProgramListType listType;

    private final ChannelCache channels;
    private final DelayedTaskScheduler refresher;
    private final MemberCache session;
    private final HouseholdController settings;
    /**
     * Stays true until a selection actually reaches an attached view, so a load with no view or
     * with the program absent from the list retries the scroll on the next load.
     */
    private boolean firstLoad = true;
    private long channelId;

    private final ProgramDescriptionLoader programs;
    public ProgramArchivePresenter(ChannelCache channels, EpgCache epg, ProgramDescriptionLoader programs,
                                   DelayedTaskScheduler refresher, ProgramCache programCache,
                                   MemberCache session, HouseholdController settings) {
        super(new ProgramArchiveLoader(epg, programCache, session));
        this.channels = channels;
        this.programs = programs;
        this.session = session;
        this.refresher = refresher;
        // The refresher is scheduled as soon as the presenter exists; onPause and onResume then
        // stop and restart it.
        refresher.schedule(new ViewUpdater(this));
        this.settings = settings;
    }

    private void selectInitialProgram(ArchiveContent result) {
        // The && short-circuits, so once firstLoad is false later loads never scroll again.
        if (firstLoad && selectProgram(result.getSelectedProgram(), false))
            firstLoad = false;
    }

    private boolean selectProgram(ProgramModel program, boolean animate) {
        // Reads the list from getData(), not from the result passed in, so it needs loaded data;
        // reselectCurrent checks for null before calling.
        List<ProgramModel> programs = getData().getPrograms();
        if (program != null) {
            // indexOf relies on ProgramModel equality; if the program sits at position 3, row 3 is
            // selected, and a program missing from the list gives -1 and selects nothing.
            int index = programs.indexOf(program);
            if (index != -1) {
                ProgramArchiveView mvpView = getMvpView();
                if (mvpView != null) {
                    mvpView.setItemSelected(index, animate);
                    // True only when the program is in the list and a view is attached.
                    return true;
                }
            }
        }
        return false;
    }

    public void setArguments(long channelId, long programId, ProgramArchiveFragment.Mode mode, ProgramArchiveFragment.ProgramListType listType, LocalDate day) {
        // Kept here for getChannel, since the loader stores the channel only through its
        // superclass.
        this.channelId = channelId;
        this.listType = listType;
        getLoader().setRange(channelId, programId, mode, day);
    }

    public void setProgramSelected(ProgramModel program, boolean smooth) {
        final ProgramArchiveView mvpView = getMvpView();
        if (mvpView != null)
            mvpView.setProgramSelected(program, smooth);
    }

    @Override
    protected void onDataLoaded(ArchiveContent data) {
        super.onDataLoaded(data);

        // Scroll to the initially selected program
        selectInitialProgram(data);

        // In the two-pane list the initially selected program is also selected in the view
        if (listType == ProgramArchiveFragment.ProgramListType.TwoPaneArchiveList)
            setProgramSelected(data.getSelectedProgram(), false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the periodic view refresh while the screen is paused.
        refresher.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the refresher cancelled in onPause.
        refresher.postPending(true);
    }

    public ChannelModel getChannel() {
        return channels.getChannel(channelId);
    }

    public Member getMember() {
        return session.getMainMember();
    }

    public ProgramDescriptionLoader getProgramRepository() {
        return programs;
    }

    public boolean isArchiveEnabled() {
        // The archive counts as enabled exactly when the household controller reports a household.
        return settings.hasHousehold();
    }

    public void reselectCurrent() {
        // Re-scrolls to the loaded selection without animation and does nothing before data
        // arrives.
        final ProgramModel current = getData() == null ? null : getData().getSelectedProgram();
        if (current != null)
            selectProgram(current, false);
    }
}
