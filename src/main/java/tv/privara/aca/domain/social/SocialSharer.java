/*
 * Base class for network sharers. It holds the activity, app id, network type, listener and the
 * current content. share refuses when the app id is empty or a share is already running; otherwise
 * beginShare registers with the SocialUiHelper, sets the sharing flag and stores the content.
 * Subclasses then drive the network flow and end it with finishShare, which unregisters, clears
 * the state and reports the result. loadBitmap and buildShareUrl turn content into an image or a
 * server URL.
 */
package tv.privara.aca.domain.social;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import tv.privara.aca.api.requests.BinaryDownloadRequest;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.connectivity.Services;
import tv.privara.aca.domain.DrawableResources;

public abstract class SocialSharer<T extends SocialSharer.ShareContent> implements Sharable<T> {
    static class ShareContent {
        public final String url;
        public final String text; // text

        public ShareContent(String url, String text) {
            this.url = url;
            this.text = text;
        }
    }

    private Activity activity;
    private final String appId;
    private SocialNetworkManager.SocialNetworkType type;
    private SharingListener listener;
    private boolean sharing = false;
    private final String networkName;
    private SocialUiHelper helper;


    protected T content;


    /**
     * Blocks on the download, so VkSharer calls it from its own thread. Any exception from the
     * download or decode is logged and swallowed, and a missing url or null decode falls back to
     * the bundled default_share drawable.
     */
    protected static Bitmap loadBitmap(String url, Resources res) {

        Bitmap customBitmap = null;
        try {
            if (!TextUtils.isEmpty(url)) {
                byte[] data = new BinaryDownloadRequest(url).execute();
                customBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (Exception e) {
            Logger.logDebug(Logger.REQUEST, e);
        }
        // fall back to the default share image
        return customBitmap == null ? BitmapFactory.decodeResource(res, DrawableResources.default_share) : customBitmap;
    }


    public interface SharingListener {
        void onShareFinished(SocialNetworkManager.SocialNetworkType type, SocialSharer sender, boolean result);
    }

    public SocialSharer(Activity activity, SocialNetworkManager.SocialNetworkType type, String appId, String netName, SocialUiHelper helper) {
        this.activity = activity;
        this.appId = appId;
        this.networkName = netName;
        this.type = type;
        this.helper = helper;
    }
    protected Activity getActivity() {
        return activity;
    }

    protected final String buildShareUrl(ShareContent content) {
        // The content path is appended to the configured server URL; an empty path yields "",
        // which FacebookSharer treats as nothing to share.
        if (!TextUtils.isEmpty(content.url)) {
            tv.privara.frontstagesdk.util.UrlBuilder fp = new tv.privara.frontstagesdk.util.UrlBuilder();
            fp.setUrl(Services.getAppConfig().getServerUrl());
            fp.addPath(content.url);
            return fp.getUrl();
        }
        return "";
    }

    /**
     * SocialUiHelper calls this on every registered sharer for each activity result.
     */
    abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void setListener(SharingListener listener) {
        this.listener = listener;
    }

    protected void notifyListener(boolean result) {
        if (listener != null) {
            listener.onShareFinished(type, this, result);
        }
    }

    protected String getAppId() {
        return appId;
    }

    protected void beginShare(T content) {
        // Registration happens before the network flow starts so that login results reach this
        // sharer.
        helper.register(this);
        sharing = true;
        this.content = content;
    }

    /**
     * The state is cleared before the listener runs, so the listener may start a new share on this
     * same sharer.
     */
    protected void finishShare(boolean result) {
        helper.unregister(this);
        sharing = false;
        this.content = null;
        notifyListener(result);
    }

    protected String getNetworkName() {
        return networkName;
    }

    public void share(T content) {
        if (!TextUtils.isEmpty(getAppId())) {
            // A repeated request during a running share is dropped with a warning, and the
            // listener is not called for it.
            if (!sharing) {
                beginShare(content);
            }
            else {
                Logger.logWarn(Logger.CONTROLLER, getNetworkName(), "already in sharing process");
            }
        }
        else {
            Logger.logError(Logger.CONTROLLER, getNetworkName(), "can't share, APP ID is empty");
        }
    }

    protected boolean isSharing() {
        return sharing;
    }
}
