/*
 * Callback given to seekTo. When the seek completes and a player is still attached, it restarts
 * the progress timer, clears the loading indicator and sets the view's paused flag.
 */
package tv.privara.aca.app.mobile.ui.player;

import tv.privara.aca.player.aca.Callback;

class PlayerReadyListener implements Callback {

    final PlayerPresenter presenter;

    PlayerReadyListener(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute() {
        // The presenter may have released the player before the seek completed.
        if (presenter.playback != null) {
            presenter.playback.restartProgressTimer();
            presenter.getMvpView().setLoading(false);
            presenter.getMvpView().setPaused(true);
        }
    }
}
