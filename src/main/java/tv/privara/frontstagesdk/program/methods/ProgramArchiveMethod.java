/*
 * Archive program list for one channel that keeps its scroll anchored on a remembered program. The
 * constructor registers the list with the methods screen. Each time the tab is shown it scrolls to
 * that program and refreshes expansion. Each time it is hidden it stores the active program, so
 * the next show returns to where the viewer was.
 */
package tv.privara.frontstagesdk.program.methods;

import com.badlogic.gdx.scenes.scene2d.Actor;
import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.widget.programlist.ProgramList;

/**
 * <p> Is used for aligning epg archive list by current program. </p>
 */
public final class ProgramArchiveMethod extends ProgramList implements Tab {

    private ProgramModel currentProgram;

    public ProgramArchiveMethod(ChannelModel channel, ProgramModel currentProgram, ProgramMethodsScreen screen) {
        super(null, screen.getGlListener());
        this.currentProgram = currentProgram;
        setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        setChannel(channel);
        screen.setArchiveProgramList(this);
    }

    @Override
    protected ProgramModel getCurrentProgram() {
        return currentProgram;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onTabHide() {
        // Sets the trim exception channel id to -1L on every hide; this class never sets it back
        // on show.
        EpgCache.getInstance().setTrimExceptionChannelId(-1L);
        currentProgram = getActiveProgram();
    }

    @Override
    public void onTabShown() {
        scrollToCurrent(false);
        updateExpanded();
    }
}
