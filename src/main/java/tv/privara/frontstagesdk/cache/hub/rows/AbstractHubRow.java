/*
 * Base for a hub menu row: it holds a display name resolved once from a string resource and a
 * default item index, while subclasses decide whether the row expands and build or reuse the
 * scene2d actor that shows it.
 */
package tv.privara.frontstagesdk.cache.hub.rows;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.hubmenu.HubCircularHelper;
import tv.privara.frontstagesdk.util.TextHelper;

public abstract class AbstractHubRow {

    private String mRawName = "";
    /**
     * Stays 0 until a subclass sets it.
     */
    private int mDefaultIndex = 0;

    public AbstractHubRow(int resNameId) {
        mRawName = TextHelper.getString(resNameId);
    }

    public String getRawName() {
        return mRawName;
    }

    public abstract boolean isExpandable();
    public abstract Actor getActor(GLListener listener, Actor actor, HubCircularHelper hubCircularHelper);

    public void setDefaultIndex(int value) {
        mDefaultIndex = value;
    }

    public int getDefaultIndex() {
        return mDefaultIndex;
    }
}
