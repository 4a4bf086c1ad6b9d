/*
 * Shares a text message and one image to VK through the SDK's share dialog. onSharingStarted
 * stores the post, and prepareData copies the message and downloads the bitmap on a worker thread.
 * It then returns to the UI thread to initialise the SDK and log in if needed. The login result
 * comes back through onActivityResult. Once logged in, onAuthCompleted shows the dialog, and its
 * complete, cancel and error callbacks finish the share.
 */
package tv.privara.frontstagesdk.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;

import com.vk.sdk.VKCallback;

import com.vk.sdk.api.VKError;

import com.vk.sdk.dialogs.VKShareDialogBuilder;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class VKSocialNetwork extends SocialNetwork<VKPost> {
	private static final String NAME_ID = "VK";
	/**
	 * Permissions requested at login.
	 */
	private static final String[] VK_SCOPE = new String[]{"wall", "photos"};
	private static final String APP_ID = TheApplication.getConfigManager().getVkontakteAppId(); 
	
	/**
	 * Filled on the worker thread by prepareData and read by onAuthCompleted. They are not cleared
	 * on completion, and the next share overwrites them.
	 */
	private String mMessageToPost = null;
	private Bitmap mBitmapToPost = null; 

	public VKSocialNetwork(Activity activity, SocialUIHelper socialUIHelper) {
		super(activity, SocialNetworkManager.SocialNetworkType.VKONTAKTE, APP_ID, NAME_ID, socialUIHelper);
	}
	
	private void handleVKError(VKError vkError) {
		Log.e(Logger.CONTROLLER, "VK posting error = ", vkError);
		onSharingCompleted(false);
	}

	private void onAuthCompleted() {
		new VKShareDialogBuilder()
				.setText(mMessageToPost)
				.setAttachmentImages(new VKUploadImage[] { new VKUploadImage(mBitmapToPost, VKImageParameters.jpgImage(0.9f)) })
				.setShareDialogListener(new VKShareDialogBuilder.VKShareDialogListener() {
					@Override
					public void onVkShareComplete(int postId) {
						onSharingCompleted(true);
					}

					@Override
					public void onVkShareCancel() {
						Log.d(Logger.CONTROLLER, "VK posting canceled");
						onSharingCompleted(false);
					}

					@Override
					public void onVkShareError(VKError vkError) {
						handleVKError(vkError);
					}
				})
				.show(getActivity().getFragmentManager(), "VKSHARE");
	}
	
	private void onDataPrepared() {
		// Runs on every share that reaches this point. The app id has to parse as an integer.
		// Empty ids are already rejected in share.
		VKSdk.customInitialize(getActivity(), Integer.valueOf(getAppId()), null);
		if (!VKSdk.isLoggedIn())
			VKSdk.login(getActivity(), VK_SCOPE);
		else
			onAuthCompleted();
	}
	
	private void prepareData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread. mPost was set by onSharingStarted before this thread
				// started.
				mMessageToPost = mPost.message;
				mBitmapToPost = createBitmapToPost(mPost.contentImageUrl, getActivity().getResources());
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onDataPrepared();
					}
				});
			}
		}).start();
	}

	@Override
	public void logout() {
		VKSdk.logout();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A returned token continues to the share dialog, and a VK error ends the share as a
		// failure.
		VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<com.vk.sdk.VKAccessToken>() {
			@Override
			public void onResult(com.vk.sdk.VKAccessToken res) {
				onAuthCompleted();
			}

			@Override
			public void onError(VKError error) {
				handleVKError(error);
			}
		});
	}

	@Override
	protected void onSharingStarted(VKPost post) {
		// super must run first so that mPost is set before the worker thread reads it.
		super.onSharingStarted(post);
		prepareData();
	}
}
