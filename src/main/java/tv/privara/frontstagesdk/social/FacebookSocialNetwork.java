/*
 * Shares a post to Facebook as an Open Graph story in the web share dialog, logging in first when
 * there is no unexpired access token. onSharingStarted stores the post and calls authorize.
 * authorize either goes straight to onAuthCompleted or starts a web-only login whose success leads
 * there. onAuthCompleted builds the Open Graph object, action and content from mPost and shows the
 * dialog. The one CallbackManager takes the activity results passed in through onActivityResult
 * and routes them to the login and share callbacks. Cancels, errors and unhandled results end in
 * onSharingCompleted(false).
 */
package tv.privara.frontstagesdk.social;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareDialog;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class FacebookSocialNetwork extends SocialNetwork<FacebookPost> {
	private static final String PUBLISH_PERMISSION = "publish_actions";
	private static final String NAME_ID = "FB";
	/**
	 * Read once, when the class is initialised. If the configured id is empty, the base share
	 * method refuses every post.
	 */
	private static final String APP_ID = TheApplication.getConfigManager().getFacebookAppId();
	
	/**
	 * Shared by the login callback and the share-dialog callback. It only fires them when
	 * onActivityResult passes results to it.
	 */
	private CallbackManager mCallbackManager;
	
	public FacebookSocialNetwork(Activity activity, SocialUIHelper socialUIHelper) {
		super(activity, SocialNetworkManager.SocialNetworkType.FACEBOOK, APP_ID, NAME_ID, socialUIHelper);
		mCallbackManager = CallbackManager.Factory.create();
	}

	private void authorize() {
		if (!FacebookSdk.isInitialized())
			FacebookSdk.sdkInitialize(getActivity());
		
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// An expired token is treated like a missing one, so the user is asked to log in again.
		boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
		if (isLoggedIn)
			onAuthCompleted();
		else {
			LoginManager loginManager = LoginManager.getInstance();
			loginManager.setLoginBehavior(LoginBehavior.WEB_ONLY);
			// The anonymous subclass overrides only onSuccess, so a successful login goes on to
			// the share dialog instead of finishing the share. Login cancel and error still use
			// the wrapper and end the share as a failure.
			loginManager.registerCallback(mCallbackManager, new FacebookCallbackWrapper<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					onAuthCompleted();
				}
			});
			loginManager.logInWithPublishPermissions(getActivity(), null);
		}
	}

	private void onAuthCompleted() {
		// onSharingCompleted clears the in-sharing flag, so an auth result that arrives after the
		// share has ended does nothing.
		if (!isInSharing()) // posting was canceled
			return;
		
		if (mPost == null)
			return;
		
		UrlBuilder urlBuilder = new UrlBuilder();
		ShareOpenGraphObject.Builder objectBuilder = new ShareOpenGraphObject.Builder()
				.putString("og:type", "video.other")
				.putString("og:title", mPost.contentTitle)
				.putString("og:description", mPost.contentDescription)
				.putString("og:url", MiscHelper.getGooglePlayAppLink());
		// contentImageUrl is a path that gets appended to the server URL. With an empty path, no
		// og:image is set.
		if (!TextUtils.isEmpty(mPost.contentImageUrl)) {
			String imgLink = urlBuilder
					.setUrl(TheApplication.getConfigManager().getServerUrl())
					.addPath(mPost.contentImageUrl)
					.getUrl();
			if (!TextUtils.isEmpty(imgLink))
				objectBuilder.putString("og:image", imgLink);
		}
		
		ShareOpenGraphObject object = objectBuilder.build();
		
		// isFuture picks the action type and the property that holds the object. For example,
		// isFuture true gives "video.wants_to_watch" with the object under "other", otherwise
		// "video.watches" under "video". The preview property name must match that key.
		ShareOpenGraphAction action = 
				new ShareOpenGraphAction.Builder()
						.setActionType(mPost.isFuture ? "video.wants_to_watch" : "video.watches")
						.putObject(mPost.isFuture ? "other" : "video", object)
						.build();
		ShareOpenGraphContent content = 
				new ShareOpenGraphContent.Builder()						
						.setPreviewPropertyName(mPost.isFuture ? "other" : "video")
						.setAction(action)
						.build();

		ShareDialog shareDialog = new ShareDialog(getActivity());
		// If the web dialog cannot show this content, the share finishes as a failure without any
		// UI.
		if (shareDialog.canShow(content, ShareDialog.Mode.WEB)) {
			shareDialog.registerCallback(mCallbackManager, new FacebookCallbackWrapper<Sharer.Result>());
			shareDialog.show(content, ShareDialog.Mode.WEB);
		} else
			onSharingCompleted(false);
	}
	
	@Override
	public void logout() {
		LoginManager.getInstance().logOut();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The return value is false when none of the registered callbacks claims the request code.
		// SocialUIHelper sends every activity result to each active network, so a result this
		// manager does not handle ends the Facebook share as failed.
		if (!mCallbackManager.onActivityResult(requestCode, resultCode, data))
			onSharingCompleted(false);
	}

	@Override
	protected void onSharingStarted(FacebookPost post) {
		// super must run first. authorize can call onAuthCompleted synchronously, and that method
		// checks isInSharing and mPost.
		super.onSharingStarted(post);
		authorize();
	}
	
	/**
	 * Maps every Facebook callback outcome to onSharingCompleted. It is used for the share result
	 * and as the base of the login callback.
	 */
	private class FacebookCallbackWrapper<R> implements FacebookCallback<R> {

		@Override
		public void onSuccess(R result) {
			Log.d(Logger.CONTROLLER, "Facebook posting success");
			onSharingCompleted(true);
		}

		@Override
		public void onCancel() {
			Log.d(Logger.CONTROLLER, "Facebook posting canceled");
			onSharingCompleted(false);
		}

		@Override
		public void onError(FacebookException exception) {
			Log.e(Logger.CONTROLLER, "Facebook posting error = ", exception);
			onSharingCompleted(false);
		}
	}
}
