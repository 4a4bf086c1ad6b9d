/*
 * Holds one hub menu entry: its id, its localized and English titles, four icon resource ids, and
 * the listener that HubBuilder attaches. The pressed and small icon variants are derived from the
 * main icon's resource name. onClick forwards the item id to the listener, which decides what to
 * open.
 */
package tv.privara.frontstagesdk.cache.hub;

import java.util.Locale;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;

public class HubItemModel {
    private static final String ICON = "hub_icon";
    private static final String SMALL_ICON = "hub_small_icon";
    private static final String ICON_PRESSED = "hub_icon_pressed";
    private static final String SMALL_ICON_PRESSED = "hub_small_icon_pressed";
    
    public final int id;
    public final int iconResId;
    public final int pressedIconResId;
    public final int smallIconResId;
    public final int smallIconPressedResId;
    
    public final String title;
    public final String titleOnEnglish;
    
    private HubItemClickListener clickListener;
    
    /**
     * Is responsible for events on HUB items 
     */
    public interface HubItemClickListener {
        public void onHubItemClicked(GLListener launcher, int id);
    }
    
    public HubItemModel(int id, int titleRes, String title, int resId) {
        this.id = id;
        this.title = title;
        // For items created from a plain string (titleRes 0), the English title is the given title
        // itself, since there is no resource to look up in English.
        this.titleOnEnglish = titleRes != 0 ? TextHelper.getString(titleRes, Locale.ENGLISH) : title;
        this.iconResId = resId;
        
        // Icon variants are found by name. For a resource named hub_icon_search, the lookups are
        // hub_icon_pressed_search, hub_small_icon_search and hub_small_icon_pressed_search.
        String resName = MiscHelper.getResourceName(resId);
        this.pressedIconResId = MiscHelper.getDrawableResId(resName.replace(ICON, ICON_PRESSED));
        this.smallIconResId = MiscHelper.getDrawableResId(resName.replace(ICON, SMALL_ICON));
        this.smallIconPressedResId = MiscHelper.getDrawableResId(resName.replace(ICON, SMALL_ICON_PRESSED));
    }
    
    public static HubItemModel create(int id, int titleResId, int iconResId) {
        return new HubItemModel(id, titleResId, TextHelper.getString(titleResId), iconResId);
    }
    
    public static HubItemModel create(int id, String title, int iconResId) {
        return new HubItemModel(id, 0, title, iconResId);
    }
    
    /**
     * Returns title in English
     */
    public String getDefaultLocaleTitle() {
        return titleOnEnglish;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getId() {
        return id;
    }
    
    public int getPressedIconResId() {
        return pressedIconResId;
    }

    public int getSmallIconPressedResId() {
        return smallIconPressedResId;
    }

    public int getSmallIconResId() {
        return smallIconResId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Without a listener, a click does nothing. HubBuilder.addItem sets one on every item it adds.
     */
    public void onClick(GLListener launcher) {
        if (clickListener != null) {
        	clickListener.onHubItemClicked(launcher, id);
        }
    }
    
    public void setHubItemClickListener(HubItemClickListener l) {
    	clickListener = l;
    }
}
