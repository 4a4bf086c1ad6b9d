/*
 * Decides how a program click is shown. With the expanded flag set by selectProgram, the view
 * shows details beside the list; otherwise it opens the program. Also looks up the channel through
 * the cache, hands fullscreen changes to the view, and owns the ChannelPresenter whose view-ready
 * callback triggers reload.
 */
package tv.privara.aca.app.mobile.ui.mvp.details;

import app.mvp.view.Presenter;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.app.mobile.ui.player.PlayerPresenter;
import tv.privara.aca.domain.channels.ChannelCache;

public class ProgramDetailsPresenter extends Presenter<ProgramDetailsView> {

    private final ChannelPresenter channelPresenter;

    private final ChannelCache programRepository;

    private boolean expanded;

    public ProgramDetailsPresenter(ChannelCache programRepository) {
        this.programRepository = programRepository;
        this.channelPresenter = new ChannelPresenter(this);
    }

    public void selectProgram(long channelId, boolean expanded) {
        // expanded defaults to false, so this must run before clicks for the split layout to show
        // details in place.
        this.expanded = expanded;
        this.channelPresenter.setChannel(this.programRepository.getChannel(channelId));
    }

    public void onProgramClicked(ProgramModel program) {
        ProgramDetailsView view = getMvpView();
        if (expanded) {
            view.showProgramDetails(program);
        } else {
            view.showProgram(program);
        }
    }

    public void onScreenModeChanged(PlayerPresenter.PlayerScreenMode mode) {
        ProgramDetailsView view = getMvpView();
        if (view != null) {
            // Any mode other than FULLSCREEN shows the content. With no attached view the change
            // is dropped.
            view.setContentVisible(mode != PlayerPresenter.PlayerScreenMode.FULLSCREEN);
        }
    }

    public ChannelPresenter getChannelPresenter() {
        return channelPresenter;
    }

    public void reload() {
        getMvpView().loadProgram();
    }
}
