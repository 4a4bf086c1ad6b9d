/*
 * Builds an expandable hub row whose items come in a fixed order: up to seven recommendations, a
 * search entry, one entry per live VOD service and, on one device brand, a USB entry. The list is
 * assembled only when no actor exists yet, and the default index is then set from the configured
 * default id before the items go to a new expanded group. When an existing group is passed in, its
 * items are reused and only the active index is refreshed.
 */
package tv.privara.frontstagesdk.cache.hub.rows;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.cache.hub.DefaultHubItemClickListener;
import tv.privara.frontstagesdk.cache.hub.HubAssetItemModel;
import tv.privara.frontstagesdk.cache.hub.HubBuilder;
import tv.privara.frontstagesdk.cache.hub.HubItemModel;
import tv.privara.frontstagesdk.cache.vod.VodServices;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.hubmenu.HubAssetsExpandedGroup;
import tv.privara.frontstagesdk.hubmenu.HubCircularHelper;
import tv.privara.frontstagesdk.model.Recommendation;
import tv.privara.frontstagesdk.util.DeviceBrandHelper;

public class AssetsHubRow extends AbstractHubRow {

    public static final int INVALID_ID = -1;
    /**
     * Upper bound on recommendations placed in the row, so a list of 10 is cut to its first 7.
     */
    private static final int MAX_RECOMMENDS_COUNT = 7;

    /**
     * Id of the item to select by default; set it before the first getActor call, because later
     * calls reuse the list built then.
     */
    private int mDefaultId = INVALID_ID;

    public AssetsHubRow(int resNameId) {
        super(resNameId);
    }

    private List<HubAssetItemModel> getItems() {
        List<HubAssetItemModel> items = new ArrayList<HubAssetItemModel>();

        List<Recommendation> recommendations = RecommendationsCache.getInstance().getRecommendationAssets();
        // A null list adds no recommendations, but the fixed entries below are still added.
        if (recommendations != null) {
            if (recommendations.size() >= MAX_RECOMMENDS_COUNT) {
                recommendations = recommendations.subList(0, MAX_RECOMMENDS_COUNT);
            }
            for (Recommendation recommendation : recommendations) {
                items.add(new HubAssetItemModel(recommendation));
            }
        }

        items.add(new HubAssetItemModel(
                HubItemModel.create(
                        4, R.string.hubmenu_item_search, R.drawable.special_hub_icon_search),
                new DefaultHubItemClickListener()
        ));

        final List<AbstractVodService> servicesList = VodServices.getInstance().getVodServices();
        // Services that are not alive are skipped, so the item count follows service state: 7
        // recommendations, 2 live services and the USB entry give 11 items.
        for (AbstractVodService service : servicesList) {
            if (service.isAlive()) {
                HubItemModel model = HubItemModel.create(
                        23, service.getServiceInfo().getName(), service.getSpecialHubIcon());
                items.add(new HubAssetItemModel(model, GLListener.getHubBuilder().createVodServiceClickListener(service)));
            }
        }

        // The USB entry is added only when the device brand check passes.
        if (DeviceBrandHelper.isSumavision()) {
            HubItemModel model = HubItemModel.create(HubBuilder.USB_ID, R.string.hubmenu_item_usb, R.drawable.hub_icon_usb);
            items.add(new HubAssetItemModel(model, new DefaultHubItemClickListener()));
        }

        return items;
    }

    /**
     * Sets the default index to the position of the first HubItem-type entry whose model id equals
     * mDefaultId; when nothing matches, the earlier default index is kept.
     */
    private void setupDefaultIndex(List<HubAssetItemModel> items) {
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            HubAssetItemModel item = items.get(i);
            if (item.getType() == HubAssetItemModel.Type.HubItem
                    && item.getHubItemModel().getId() == mDefaultId) {
                setDefaultIndex(i);
                break;
            }
        }
    }

    @Override
    public Actor getActor(GLListener listener, Actor actor, HubCircularHelper hubCircularHelper) {
        // The actor must be null or a group this row returned earlier, otherwise the cast throws.
        HubAssetsExpandedGroup group = (HubAssetsExpandedGroup)actor;
        if (group == null) {
            group = new HubAssetsExpandedGroup(listener);
            List<HubAssetItemModel> assetItems = getItems();
            setupDefaultIndex(assetItems);
            group.setItems(this, assetItems, hubCircularHelper);
        } else {
            hubCircularHelper.updateActiveIndexForList(this, group.getItems());
        }
        return group;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    public void setDefaultId(int defaultId) {
        mDefaultId = defaultId;
    }
}
