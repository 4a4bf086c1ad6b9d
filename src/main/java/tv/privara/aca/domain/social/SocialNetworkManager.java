/*
 * Entry point for sharing to Facebook or VKontakte. share logs the start, appends the hashtag
 * string and wraps the data in the network's content type. It then creates a fresh sharer and
 * hands it to startSharing, which runs a ShareRunnable on the UI thread. getAvailableNetworks
 * filters the networks by feature flags. One SocialUiHelper is shared by every sharer created
 * here, so activity results can be routed to them.
 */
package tv.privara.aca.domain.social;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import tv.privara.aca.common.FeatureFlags;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.DrawableResources;
import tv.privara.aca.domain.StringResourceIds;
import tv.privara.aca.domain.controller.ChannelTimingLogger;

public class SocialNetworkManager {
    public enum SocialNetworkType {
        /**
         * settingId is the value tested by FeatureFlags.hasSharingFlag, and iconResId is the
         * drawable shown for the network.
         */
        FACEBOOK(DrawableResources.ic_facebook, 2),
        VKONTAKTE(DrawableResources.ic_vk, 1);

        public final int iconResId;
        public final int settingId;
        SocialNetworkType(int resId, int settingId) {
            this.iconResId = resId;
            this.settingId = settingId;
        }
    }

    private final FeatureFlags settings;
    /**
     * Each sharer registers here only while its share is running.
     */
    private SocialUiHelper socialUiHelper = new SocialUiHelper();


    public SocialNetworkManager(FeatureFlags settings) {
        this.settings = settings;
    }

    private <T extends SocialSharer.ShareContent> void startSharing(Activity activity, T content,
       SocialSharer<T> sharer, SocialSharer.SharingListener listener) {
        // runOnUiThread runs immediately when already on the UI thread and otherwise posts, so
        // sharing may begin after this method returns.
        activity.runOnUiThread(new ShareRunnable(this, sharer, listener, content));
    }

    /**
     * Posting methods
     */
    public void share(Activity activity, SocialNetworkType type, String title, String description,
        String text, String videoUrl, boolean withBitmap, SocialSharer.SharingListener listener) {

        ChannelTimingLogger.INSTANCE.onShareStarted();

        // append hashtags to the text
        text = text + FormatUtils.getString(StringResourceIds.share_watch_tags);

        // Switching on a null type throws NullPointerException.
        switch (type) {
            case FACEBOOK:
                shareFacebook(activity, new FacebookShareContent(title, description, videoUrl, withBitmap, text), listener);
            break;
            case VKONTAKTE:
                shareVk(activity, new VkShareContent(videoUrl, text), listener);
            break;
        }
    }

    public void shareFacebook(Activity activity, FacebookShareContent content, SocialSharer.SharingListener listener) {
        // A new sharer is created for every call, so the already-sharing guard only applies within
        // that single instance.
        startSharing(activity, content, new FacebookSharer(activity, socialUiHelper), listener);
    }

    public void shareVk(Activity activity, VkShareContent content, SocialSharer.SharingListener listener) {
        startSharing(activity, content, new VkSharer(activity, socialUiHelper), listener);
    }

    public SocialNetworkType[] getAvailableNetworks() {
      List<SocialNetworkType> nets = new ArrayList<SocialNetworkType>();
      // Results follow enum declaration order, FACEBOOK then VKONTAKTE, and the array is empty
      // when no flag is set.
      for (SocialNetworkType type : SocialNetworkType.values()) {
          if (settings.hasSharingFlag(type.settingId)) {
              nets.add(type);
          }
      }

      return nets.toArray(new SocialNetworkType[0]);
   }

   public SocialUiHelper getUiHelper() {
      return socialUiHelper;
   }
}
