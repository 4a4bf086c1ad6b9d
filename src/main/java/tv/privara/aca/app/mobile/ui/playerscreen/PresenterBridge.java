/*
 * Implements the child player's marker interface and holds the owning BasePlayerPresenter, with no
 * behaviour of its own.
 */
package tv.privara.aca.app.mobile.ui.playerscreen;

import tv.privara.aca.app.mobile.ui.player.PlayerPresenter;

public final class PresenterBridge implements PlayerPresenter.PlayerMarker {

    private final BasePlayerPresenter presenter;

    public PresenterBridge(BasePlayerPresenter presenter) {
        this.presenter = presenter;
    }
}
