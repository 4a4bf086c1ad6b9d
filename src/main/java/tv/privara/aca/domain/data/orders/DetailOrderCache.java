/*
 * Caches lists of DetailOrderModel, one per order id: the RequestKeyedCache base calls fetch with
 * a Key, and fetch sends a getOrderListByMonth request built from that key's orderId, passing this
 * cache as the last argument.
 */
package tv.privara.aca.domain.data.orders;

import java.util.List;

import tv.privara.aca.api.model.DetailOrderModel;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.domain.cache.base.RequestKeyedCache;

public class DetailOrderCache extends RequestKeyedCache<DetailOrderCache.Key, List<DetailOrderModel>> {

    @Override
    protected void fetch(Key key, RequestListener listener) {
        RequestManager.getOrderListByMonth(key.orderId, listener, this);
    }

    /**
     * Keys compare equal only when their orderId values match, and hashCode returns the id itself
     * (an id of 42 hashes to 42), so two Keys made from one id are interchangeable.
     */
    public static class Key {
        public final int orderId;

        public Key(int orderId) {
            this.orderId = orderId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || Key.class != o.getClass()) return false;

            Key key = (Key) o;

            if (orderId != key.orderId) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return orderId;
        }
    } // Key
}
