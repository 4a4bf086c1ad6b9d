/*
 * Caches the VOD list from getOrderedVodList, requested with "orderDate", and getActiveItems
 * filters the cached list down to the items that have not yet ended.
 */
package tv.privara.aca.domain.data.purchases;

import java.util.ArrayList;
import java.util.List;

import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.domain.cache.base.RequestValueCache;

public class VodShortItemCache extends RequestValueCache<List<VODShortItemModel>> {

    @Override
    protected void fetch(RequestListener listener) {
        RequestManager.getOrderedVodList("orderDate", listener, this);
    }

    public List<VODShortItemModel> getActiveItems() {
        List<VODShortItemModel> allItems = currentValue();
        if (allItems != null) {
            List<VODShortItemModel> activeItems = new ArrayList<>(allItems.size());

            for (VODShortItemModel item : allItems) {
                // endVal is compared with System.currentTimeMillis(), so it is read as epoch
                // milliseconds; an item whose endVal equals the current time is left out.
                if (item.endVal > System.currentTimeMillis())
                    activeItems.add(item);
            }
            return activeItems;
        } else {
            // When nothing is cached yet, the result is null rather than an empty list.
            return null;
        }
    }
}
