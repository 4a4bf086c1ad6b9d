package tv.privara.aca.domain.social;

import com.facebook.login.H;

/**
 * Shares once login succeeds; cancel and errors end the share as failed.
 */
class FacebookLoginCallback extends FacebookSharer.FacebookPostCallback<H> {
    final FacebookSharer  sharer;
    FacebookLoginCallback(FacebookSharer sharer) {
        sharer.super();
        this.sharer = sharer;
    }

    @Override
    public void b(H h) {
        sharer.shareNow();
    }
}
