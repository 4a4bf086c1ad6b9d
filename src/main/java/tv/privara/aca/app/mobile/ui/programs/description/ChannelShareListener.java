/*
 * Listener handed to the social sharer when a channel, not a program, is shared; it keeps the
 * presenter and takes no action when sharing finishes.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import tv.privara.aca.domain.social.SocialNetworkManager;
import tv.privara.aca.domain.social.SocialSharer;

class ChannelShareListener implements SocialSharer.SharingListener{
    final ProgramDetailsPresenter presenter;

    ChannelShareListener(ProgramDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onShareFinished(SocialNetworkManager.SocialNetworkType type, SocialSharer sharer, boolean successfully) {
    }
}
