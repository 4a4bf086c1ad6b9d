/*
 * Base for per-network sharing, where each instance runs at most one share at a time. share
 * rejects an empty app id and ignores calls while a share is running. Otherwise onSharingStarted
 * registers the instance with SocialUIHelper, so it receives activity results, and stores the
 * post. Subclasses handle auth and posting, then call onSharingCompleted. That method unregisters
 * the instance, clears the share state and reports to the PostCallback.
 */
package tv.privara.frontstagesdk.social;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.requests.GetResourceRequest;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
abstract public class SocialNetwork<T extends SocialNetwork.AbstractPost> implements SocialPost<T> {
	public interface PostCallback {
		/**
		 * Gets both the type and the instance, so one callback can serve several networks.
		 */
		void onFinished(SocialNetworkManager.SocialNetworkType type, SocialNetwork<?> network, boolean success);
	}
	
	static class AbstractPost {
		public String contentImageUrl;

		public AbstractPost(String contentImageUrl) {
			super();
			this.contentImageUrl = contentImageUrl;
		}
	}
	
	private Activity mActivity;
	private final String mAppId;
	private final String mNameId;
	private boolean mInSharing = false;
	private PostCallback mPostCallback;
	private SocialUIHelper mSocialUIHelper;
	private SocialNetworkManager.SocialNetworkType mSocialNetworkType; 
	
	/**
	 * Non-null only between onSharingStarted and onSharingCompleted.
	 */
	protected T mPost;
	
	public SocialNetwork(Activity activity, SocialNetworkManager.SocialNetworkType socialNetworkType, 
			String appId, String nameId, SocialUIHelper socialUIHelper) {
		super();
		mActivity = activity;
		mAppId = appId;
		mNameId = nameId;
		mSocialNetworkType = socialNetworkType;
		mSocialUIHelper = socialUIHelper;
	}
	
	abstract void logout();
	abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	
	/**
	 * Runs the resource request synchronously, which is why VKSocialNetwork calls it on a worker
	 * thread. A failed request or a null byte array is caught, and undecodable bytes make
	 * decodeByteArray return null. Both cases fall back to the bundled default_share drawable.
	 */
	protected static Bitmap createBitmapToPost(String imageUrl, Resources resources) {
		Bitmap result = null;
		if (!TextUtils.isEmpty(imageUrl)) {
			try {
				byte[] data = new GetResourceRequest(imageUrl).execute();
				result = BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (Exception e) {
				Log.e(Logger.REQUEST, e);
			}
		}
		if (result == null)
			result = BitmapFactory.decodeResource(resources, R.drawable.default_share);
		return result;
	}
	
	protected void notifyFinished(boolean success) {
		PostCallback postCallback = mPostCallback;
		if (postCallback != null)
			postCallback.onFinished(mSocialNetworkType, this, success);
	}
	
	protected void onSharingCompleted(boolean success) {
		// Unregistering and clearing the state happen before the callback. This lets onFinished
		// start a new share on the same instance.
		mSocialUIHelper.unsetHelper(this);
		mInSharing = false;
		mPost = null;
		notifyFinished(success);
	}
	
	protected void onSharingStarted(T post) {
		mSocialUIHelper.setHelper(this);
		mInSharing = true;
		mPost = post;
	}
	
	public void setPostCallback(PostCallback postCallback) {
		mPostCallback = postCallback;
	}

	@Override
	public void share(T post) {
		// Returns without calling the PostCallback, so the caller gets no finish notification in
		// this case.
		if (TextUtils.isEmpty(getAppId())) {
			Log.e(Logger.CONTROLLER, getNameId(), "can't share, APP ID is empty");
			return;
		}
			
		// SocialNetworkManager sets the callback before calling share. So a rejected second call
		// still replaces the callback that the running share will report to.
		if (!mInSharing)
			onSharingStarted(post);
		else
			Log.w(Logger.CONTROLLER, getNameId(), "already in sharing process");
		
	}
	
	protected Activity getActivity() {
		return mActivity;
	}

	protected String getAppId() {
		return mAppId;
	}

	protected String getNameId() {
		return mNameId;
	}

	protected boolean isInSharing() {
		return mInSharing;
	}
}
