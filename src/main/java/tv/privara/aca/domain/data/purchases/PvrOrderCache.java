/*
 * Caches the PVR order list from getPvrList and keeps a map from orderId to order beside it. Every
 * store, whether through setOrders or the overridden setValue, goes through setOrders, which puts
 * the list in the base cache and then indexes it. One shared instance is reached through
 * getInstance.
 */
package tv.privara.aca.domain.data.purchases;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import tv.privara.aca.api.model.PvrOrderModel;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.cache.base.SimpleRequestValueCache;

public class PvrOrderCache extends SimpleRequestValueCache<List<PvrOrderModel>> {

    private static final PvrOrderCache instance = new PvrOrderCache();

    /**
     * Entries are only added or overwritten here, never removed, so orders from an earlier list
     * stay after a new one is set; a repeated orderId keeps the last order in the list.
     */
    private ConcurrentHashMap<Long, PvrOrderModel> ordersById = new ConcurrentHashMap<>();

    private void indexOrders(List<PvrOrderModel> orders) {
        Logger.logVerbose(Logger.DATABASE);

        if (orders != null) {
            for (PvrOrderModel order : orders)
                ordersById.put(order.orderId, order);
        }
    }

    public static PvrOrderCache getInstance() {
        return instance;
    }

    public void setOrders(List<PvrOrderModel> orders) {
        // super.setValue is required here, because this class's own setValue calls back into
        // setOrders and would recurse.
        super.setValue(orders);
        indexOrders(orders);
    }

    @Override
    protected void fetch(RequestListener listener) {
        RequestManager.getPvrList(listener, this);
    }

    @Override
    public void setValue(List<PvrOrderModel> value) {
        setOrders(value);
    }
}
