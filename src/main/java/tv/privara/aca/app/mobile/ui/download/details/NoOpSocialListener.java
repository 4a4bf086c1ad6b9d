/*
 * Sharing listener whose callback does nothing. It is exposed as one shared instance so a share
 * can start without reacting to its outcome, shared or not.
 */
package tv.privara.aca.app.mobile.ui.download.details;

import tv.privara.aca.domain.social.SocialNetworkManager;
import tv.privara.aca.domain.social.SocialSharer;

final class NoOpSocialListener implements SocialSharer.SharingListener {
    public static final NoOpSocialListener INSTANCE = new NoOpSocialListener();

    @Override
    public final void onShareFinished(SocialNetworkManager.SocialNetworkType socialNetworkType,
            SocialSharer socialSharer, boolean shared) {
        // NOOP
    }
}
