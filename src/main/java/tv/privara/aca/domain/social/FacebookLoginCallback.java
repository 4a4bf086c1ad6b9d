/*
 * Facebook login callback that continues with shareNow on success; cancel and error are inherited
 * and end the share with false.
 */
package tv.privara.aca.domain.social;

import com.facebook.login.LoginResult;

class FacebookLoginCallback extends FacebookSharer.FacebookPostCallback<LoginResult> {
    final FacebookSharer  sharer;
    FacebookLoginCallback(FacebookSharer sharer) {
        sharer.super();
        this.sharer = sharer;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        sharer.shareNow();
    }
}
