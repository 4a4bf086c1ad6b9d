/*
 * Holds an ordered list of hub items for one row and builds or refreshes the HubExpandedGroup
 * actor that shows them. The base class keeps the default index, which setDefaultId finds by item
 * id. getActor reuses a passed group instead of building a new one.
 */
package tv.privara.frontstagesdk.cache.hub.rows;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.hub.HubItemModel;
import tv.privara.frontstagesdk.hubmenu.HubCircularHelper;
import tv.privara.frontstagesdk.hubmenu.HubExpandedGroup;

/**
 * A hub row of icon items.
 */
public class HubRow extends AbstractHubRow {

    private final List<HubItemModel> mItems = new ArrayList<HubItemModel>();

    public HubRow(int resNameId) {
        super(resNameId);
    }

    public void addItem(HubItemModel item) {
        mItems.add(item);
    }

    public List<HubItemModel> getItems() {
        return mItems;
    }

    /**
     * Makes the item with this id the default one; without such an item the default index stays.
     */
    public void setDefaultId(int id) {
        // This is a linear scan, so when ids repeat, the first matching item wins.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getId() == id) {
                setDefaultIndex(i);
                break;
            }
        }
    }

    @Override
    public Actor getActor(GLListener listener, Actor actor, HubCircularHelper hubCircularHelper) {
        // The passed actor must be a HubExpandedGroup or null. Null means no group exists yet, so
        // a new one is filled from this row. Otherwise only the active index is brought in line
        // with the existing group's items.
        HubExpandedGroup group = (HubExpandedGroup) actor;
        if (group == null) {
            group = new HubExpandedGroup(null, listener);
            group.setItems(this, hubCircularHelper);
        } else {
            hubCircularHelper.updateActiveIndexForList(this, group.getItems());
        }
        return group;
    }

    @Override
    public boolean isExpandable() {
        return !mItems.isEmpty();
    }
}
