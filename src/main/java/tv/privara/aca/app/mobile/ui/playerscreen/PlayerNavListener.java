/*
 * Handles the child player's show and hide control events. Show checks two preferences in order:
 * auto-show remote control opens the remote screen, otherwise the show-remote preference opens the
 * settings dialog, otherwise nothing happens. Hide always opens the info dialog.
 */
package tv.privara.aca.app.mobile.ui.playerscreen;

import tv.privara.aca.app.mobile.ui.player.PlayerPresenter;
import tv.privara.aca.common.VodPrefs;

class PlayerNavListener implements PlayerPresenter.ControlsListener {

    final BasePlayerPresenter presenter;
    final VodPrefs connectionState;

    PlayerNavListener(BasePlayerPresenter presenter, VodPrefs connectionState) {
        this.presenter = presenter;
        this.connectionState = connectionState;
    }

    @Override
    public void show() {
        PlayerView view = (PlayerView) presenter.getMvpView();
        if (connectionState.isAutoShowRemoteControl()) {
            view.openRemote();
        } else if (connectionState.isShowRemoteControl()){
            view.showSettings();
        }
    }

    @Override
    public void hide() {
        PlayerView view = (PlayerView) presenter.getMvpView();
        view.showInfoDialog();
    }
}
