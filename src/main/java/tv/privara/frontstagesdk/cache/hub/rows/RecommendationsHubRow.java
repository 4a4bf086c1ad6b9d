/*
 * Shows recommendations as a hub row that can expand only while the recommendation cache holds
 * entries. Each getActor call first records that recommendations were opened, then either builds a
 * group from the cache or refreshes the active index of the group passed back in.
 */
package tv.privara.frontstagesdk.cache.hub.rows;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.RecommendationTracker;
import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.hubmenu.HubCircularHelper;
import tv.privara.frontstagesdk.hubmenu.HubRecommendationsGroup;

public class RecommendationsHubRow extends AbstractHubRow {

    /**
     * Cache instance captured at construction and read by isExpandable.
     */
    private RecommendationsCache mRecommendationsCache;

    public RecommendationsHubRow(int resNameId) {
        super(resNameId);
        mRecommendationsCache = RecommendationsCache.getInstance();
    }

    @Override
    public Actor getActor(GLListener listener, Actor actor, HubCircularHelper hubCircularHelper) {
        RecommendationTracker.HubHelper.setRecommendedOpened();
        // The actor must be null or a group this row returned earlier, otherwise the cast throws.
        HubRecommendationsGroup group = (HubRecommendationsGroup)actor;
        if (group == null) {
            group = new HubRecommendationsGroup(listener);
            group.setItems(this, RecommendationsCache.getInstance().getRecommendations(), hubCircularHelper);
        } else {
            hubCircularHelper.updateActiveIndexForList(this, group.getItems());
        }
        return group;
    }

    @Override
    public boolean isExpandable() {
        return (mRecommendationsCache.size() > 0);
    }
}
