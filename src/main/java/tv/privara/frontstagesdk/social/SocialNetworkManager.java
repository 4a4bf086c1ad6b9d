/*
 * Creates at most one network instance per type, lazily, and reuses it for later shares so its
 * in-progress state carries over. Every instance gets the same SocialUIHelper, which the host
 * activity exposes to forward its results. Each share call switches to the UI thread before it
 * sets the callback and starts sharing.
 */
package tv.privara.frontstagesdk.social;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class SocialNetworkManager {
	public enum SocialNetworkType {
		FACEBOOK,
		VKONTAKTE
	}
	
	private Activity mActivity;
	private Map<SocialNetworkType, SocialNetwork<?>> socialNetworks;
	private SocialUIHelper mSocialUIHelper;
	
	public SocialNetworkManager(Activity activity) {
		super();
		mActivity = activity;
		mSocialUIHelper = new SocialUIHelper();
		// Sized to the number of network types, since the map holds at most one entry per type.
		socialNetworks = new HashMap<SocialNetworkType, SocialNetwork<?>>(SocialNetworkType.values().length);
	}
	
	private <T extends SocialNetwork.AbstractPost> void share(final T post, final SocialNetwork<T> socialNetwork, SocialNetwork.PostCallback postCallback) {
		final SocialNetwork.PostCallback finalPostCallback = postCallback;
		// Lets callers share from any thread. Setting the callback and calling share both happen
		// on the UI thread, in that order.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				socialNetwork.setPostCallback(finalPostCallback);
				socialNetwork.share(post);
			}
		});
	}
	
	public SocialUIHelper getSocialUIHelper() {
		return mSocialUIHelper;
	}
	
	public void logout() {
		// Only networks already created through a share call are logged out.
		for (SocialNetwork<?> network : socialNetworks.values()) 
			if (network != null)
				network.logout();
	}
	
	public void shareToFb(FacebookPost facebookPost, SocialNetwork.PostCallback postCallback) {
		// A cached instance is reused, so a share already running on it makes this new call be
		// ignored.
		SocialNetwork<FacebookPost> fbSocialNetwork = (FacebookSocialNetwork)socialNetworks.get(SocialNetworkType.FACEBOOK);
		if (fbSocialNetwork == null) {
			fbSocialNetwork = new FacebookSocialNetwork(mActivity, mSocialUIHelper);
			socialNetworks.put(SocialNetworkType.FACEBOOK, fbSocialNetwork);
		}
		
		share(facebookPost, fbSocialNetwork, postCallback);
	}
	
	public void shareToVk(VKPost vkPost, SocialNetwork.PostCallback postCallback) {
		SocialNetwork<VKPost> vkSocialNetwork = (VKSocialNetwork)socialNetworks.get(SocialNetworkType.VKONTAKTE);
		if (vkSocialNetwork == null) {
			vkSocialNetwork = new VKSocialNetwork(mActivity, mSocialUIHelper);
			socialNetworks.put(SocialNetworkType.VKONTAKTE, vkSocialNetwork);
		}
		
		share(vkPost, vkSocialNetwork, postCallback);
	}
}
