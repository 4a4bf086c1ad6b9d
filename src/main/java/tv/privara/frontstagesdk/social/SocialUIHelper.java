/*
 * Holds the networks that are in the middle of a share and passes each activity result the host
 * forwards to every one of them. onSharingStarted adds a network and onSharingCompleted removes
 * it.
 */
package tv.privara.frontstagesdk.social;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class SocialUIHelper {
	private List<SocialNetwork<?>> mHelpers;
	
	public SocialUIHelper() {
		mHelpers = new ArrayList<SocialNetwork<?>>();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(Logger.UTIL, "SocialUIHelper onActivityResult");
		
		// клонируем, что бы не вызывать одновременно модификацию списка
		ArrayList<SocialNetwork<?>> cloneList = new ArrayList<SocialNetwork<?>>(mHelpers);
		for (SocialNetwork<?> socialNetwork : cloneList)
			socialNetwork.onActivityResult(requestCode, resultCode, data);
	}

	public void setHelper(SocialNetwork<?> helper) {
		mHelpers.add(helper);
	}
	
	public void unsetHelper(SocialNetwork<?> helper) {
		// Removes one occurrence. The in-progress check in share keeps a network from being added
		// twice for one share.
		mHelpers.remove(helper);
	}
}
