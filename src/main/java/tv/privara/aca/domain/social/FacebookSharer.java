/*
 * Shares a link to Facebook through the SDK share dialog. beginShare stores the content and
 * registers with the UI helper. login then either shares at once, when an unexpired access token
 * exists, or starts a read-permission login whose success callback calls shareNow. shareNow builds
 * the server link, adds the text as a hashtag and shows the dialog, whose callback ends the share
 * with true on success and false on cancel or error. Activity results must be routed into
 * onActivityResult for these callbacks to fire.
 */
package tv.privara.aca.domain.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.facebook.FacebookSdk;

import tv.privara.aca.common.Logger;
import tv.privara.aca.common.connectivity.Services;

public class FacebookSharer extends SocialSharer<FacebookShareContent> {
    /**
     * Read once when the class loads; if it is empty, share() refuses to start.
     */
    private static final String facebookAppId = Services.getAppConfig().getFacebookAppId();

    /**
     * Shared by the login and share-dialog callbacks, so a single onActivityResult forward reaches
     * whichever one is pending.
     */
    private com.facebook.CallbackManager callbackManager;

    public FacebookSharer(Activity activity, SocialUiHelper helper) {
        super(activity, SocialNetworkManager.SocialNetworkType.FACEBOOK, facebookAppId, "FB", helper);

        // create callback manager
        callbackManager = com.facebook.CallbackManager.Factory.create();
    }

    /**
     * Inner class, so finishShare acts on the enclosing sharer.
     */
    class FacebookPostCallback<R> implements com.facebook.FacebookCallback<R> {

        @Override
        public void onCancel() {
            Logger.logDebug(Logger.CONTROLLER, "Facebook posting canceled");
            finishShare(false);
        }

        @Override
        public void onError(FacebookException error) {
            Logger.logError(Logger.CONTROLLER, "Facebook posting error = ", error);
            finishShare(false);
        }

        @Override
        public void onSuccess(R r) {
            Logger.logDebug(Logger.CONTROLLER, "Facebook posting success");
            finishShare(true);
        }
    }

    private void login() {
        // initialize facebook sdk
        if (!FacebookSdk.isInitialized()) {
            // The SDK is initialized before the access token and LoginManager are used.
            FacebookSdk.sdkInitialize(getActivity());
        }

        // No token, or a token for which isExpired() is true, counts as not logged in.
        boolean loggedIn = false;
        com.facebook.AccessToken accessToken = com.facebook.AccessToken.getCurrentAccessToken();

        if (accessToken != null) {
            if (accessToken.isExpired()) {
                loggedIn = false;
            }
            else {
                loggedIn = true;
            }
        }

        if (loggedIn) {
            shareNow();
        }
        else {
            // show login for permissions
            LoginManager manager = LoginManager.getInstance();
            manager.registerCallback(callbackManager, new FacebookLoginCallback(this));
            manager.logInWithReadPermissions(getActivity(), null);
        }
    }

    final void shareNow() {
        // login callbacks can arrive after finishShare has cleared the sharing flag and the
        // content; the method then returns without doing anything.
        if (!isSharing() || content == null) {
            return;
        }

        String shareUrl = buildShareUrl(content);
        // An empty content.url makes buildShareUrl return "", and no dialog is shown.
        if (!TextUtils.isEmpty(shareUrl)) {
            Uri shareUri = Uri.parse(shareUrl);

            // build link
            com.facebook.share.model.ShareLinkContent.Builder linkBuilder = new com.facebook.share.model.ShareLinkContent.Builder();
            linkBuilder.setContentUrl(shareUri);

            // add text
            com.facebook.share.model.ShareHashtag.Builder hashTagBuilder = new com.facebook.share.model.ShareHashtag.Builder();
            // The whole share text, including the appended tags, is passed as the hashtag.
            hashTagBuilder.setHashtag(content.text);

            linkBuilder.setShareHashtag(hashTagBuilder.build());

            com.facebook.share.model.ShareLinkContent linkContent = linkBuilder.build();

            FacebookDialogBase shareDialog = new ShareDialog(getActivity());
            if (shareDialog.canShow(linkContent)) {
                // it looks okay - do it!

                shareDialog.registerCallback(callbackManager, new FacebookPostCallback());
                shareDialog.show(linkContent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CallbackManager returns false for a request code it does not handle, and this share then
        // ends with false.
        if (!callbackManager.onActivityResult(requestCode, resultCode, data)) {
            finishShare(false);
        }
    }

    @Override
    protected void beginShare(FacebookShareContent content) {
        // super runs first so that sharing and content are already set when login calls shareNow
        // synchronously for a logged-in user.
        super.beginShare(content);
        login();
    }
}
