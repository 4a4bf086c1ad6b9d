/*
 * Listener handed to the social sharer when a program is shared; it keeps the presenter and takes
 * no action when sharing finishes.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import tv.privara.aca.domain.social.SocialNetworkManager;
import tv.privara.aca.domain.social.SocialSharer;

class ProgramShareListener implements SocialSharer.SharingListener {
    final ProgramDetailsPresenter presenter;

    ProgramShareListener(ProgramDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onShareFinished(SocialNetworkManager.SocialNetworkType type, SocialSharer sharer, boolean successfully) {
    }
}
