/*
 * Holds a VOD service's display data: a name resolved once from a string resource at construction,
 * two icon resource ids, a content-provider flag, and a logo hook that subclasses override.
 */
package tv.privara.frontstagesdk.cache.vod.services;

import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.ImageActor;

public class UIVodServiceInfo {
    private final int mHubIcon;
    private final int mSpecialHubIcon;
    private final boolean mShowContentProvider;
    private String mName;

    public UIVodServiceInfo(int nameResource, int hubIcon, int specialHubIcon) {
        // Showing the content provider defaults to off.
        this(nameResource, hubIcon, specialHubIcon, false);
    }

    public UIVodServiceInfo(int nameResource, int hubIcon, int specialHubIcon, boolean showContentProvider) {
        mName = TextHelper.getString(nameResource);
        mHubIcon = hubIcon;
        mSpecialHubIcon = specialHubIcon;
        mShowContentProvider = showContentProvider;
    }

    public int getHubIcon() {
        return mHubIcon;
    }

    /**
     * Returns null unless an anonymous subclass overrides it, as the service constructors do.
     */
    public ImageActor getLogo() {
        return null;
    }

    public String getName() {
        return mName;
    }

    public int getSpecialHubIcon() {
        return mSpecialHubIcon;
    }

    public boolean isShowContentProvider() {
        return mShowContentProvider;
    }

    /**
     * Replaces the name resolved from the resource; this is the only field that can change after
     * construction.
     */
    public void setName(String name) {
        mName = name;
    }
}
