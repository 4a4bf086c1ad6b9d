/*
 * Loads the archive program list for one channel and day and wraps the result in ArchiveContent
 * for the presenter. setRange passes the channel and program selection to the superclass and
 * stores the mode and the day's interval. load(callback) starts the superclass query and keeps the
 * returned request id. The no-argument load() cancels pending requests tagged with that id.
 * ArchiveContent bundles the list, the selected program with its start date, a day index and a
 * live flag.
 */
package tv.privara.aca.app.mobile.ui.programs.archive;

import java.util.List;

import org.joda.time.Interval;
import org.joda.time.LocalDate;

import app.ui.loader.PresenterLoader;
import tv.privara.aca.api.model.Member;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.app.mobile.ui.mvp.base.EpgProgramLoader;
import tv.privara.aca.app.mobile.ui.programs.archive.adapter.DateSectionIndex;
import tv.privara.aca.domain.cache.epg.EpgCache;
import tv.privara.aca.domain.cache.epg.ProgramCache;
import tv.privara.aca.domain.channels.MemberCache;

/**
 * Handles data loading logic of the TV Archive list
 * Presents retrieved data in the {@link ArchiveContent} container
 */
public class ProgramArchiveLoader extends EpgProgramLoader implements PresenterLoader.Loader<ProgramArchiveLoader.ArchiveContent> {
    /**
     * Tag of the latest query started by load(callback), and the tag that load() cancels by.
     */
    private String requestId;

    Interval interval;
    ProgramArchiveFragment.Mode mode;
    Member member;

    public ProgramArchiveLoader(EpgCache epgCache, ProgramCache programCache, MemberCache session) {
        super(epgCache, programCache);
        // The main member is read once here, so a later change of member in the session does not
        // reach this loader.
        member = session.getMainMember();
    }

    @Override
    public void load() {
        RequestManager.cancelByTags(new String[]{requestId});
    }

    public void setRange(long channelId, long programId, ProgramArchiveFragment.Mode mode, LocalDate day) {
        super.setSelection(channelId, programId);
        this.mode = mode;
        // Joda's toInterval spans from the start of this day to the start of the next in the
        // default zone.
        this.interval = day.toInterval();
    }

    @Override
    public void load(PresenterLoader.Loader.LoadCallback<ArchiveContent> callback) {
        // Each call overwrites the previous id, so only the most recent query can be cancelled
        // through load().
        requestId = queryPrograms(new EpgLoadCallback(this, callback));
    }

    // Model to be presented in the programs list
    public static class ArchiveContent {
        private final List<ProgramModel> programs;
        private final ProgramModel selectedProgram;
        private final LocalDate date;
        private final DateSectionIndex dayIndex = new DateSectionIndex();
        private final boolean live;
        private final Member member;

        public ArchiveContent(ProgramModel selectedProgram, List<ProgramModel> programs, boolean live, Member member) {
            this.programs = programs;
            this.selectedProgram = selectedProgram;
            // The date is null when nothing is selected, which makes DaySectionAdapter fall back
            // to plain short dates in its headers.
            date = selectedProgram == null ? null : new LocalDate(selectedProgram.startTime);
            this.live = live;
            this.member = member;

            // The index is built once from the list as given here, so it reflects the programs at
            // construction time.
            dayIndex.build(programs);
        }

        public LocalDate getDate() {
            return date;
        }

        public ProgramModel getSelectedProgram() {
            return selectedProgram;
        }

        public List<ProgramModel> getPrograms() {
            return programs;
        }

        public DateSectionIndex getDayIndex() {
            return dayIndex;
        }

        public boolean isLive() {
            return live;
        }
    }
}
