/*
 * Result handler for the presenter's access check. A failed check hides the player controls and a
 * successful one shows them; the error details are not used.
 */
package tv.privara.aca.app.mobile.ui.player;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.ProgressReporter;

class ContentAccessCallback implements ProgressReporter.Callback {

    final PlayerPresenter presenter;

    ContentAccessCallback(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ExceptionWithErrorCode error) {
        presenter.controlsListener.hide();
    }

    @Override
    public void onSuccess() {
        presenter.controlsListener.show();
    }
}
