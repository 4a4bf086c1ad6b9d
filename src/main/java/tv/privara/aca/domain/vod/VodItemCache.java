/*
 * Cache of VODItemModel results keyed by vod id plus a useCache flag. load() registers a one-shot
 * VodItemCallback and hands back an AsyncProcessor, which the callback fills with the single
 * result or error.
 */
package tv.privara.aca.domain.vod;

import io.reactivex.Flowable;
import io.reactivex.processors.AsyncProcessor;

import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.domain.cache.base.RequestKeyedCache;

public class VodItemCache extends RequestKeyedCache<VodItemCache.VodItemKey, VODItemModel> {
    public Flowable<VODItemModel> load(VodItemKey key) {
        AsyncProcessor<VODItemModel> processor = AsyncProcessor.create();
        // Registration and the fetch start as soon as load() is called, not on subscription.
        // AsyncProcessor keeps the last value and the terminal event, so a subscriber that arrives
        // after completion still receives them.
        observeAndFetch(key, new VodItemCallback(this, processor));
        return processor;
    }

    @Override
    protected void fetch(VodItemKey key, RequestListener listener) {
        // useCache is forwarded to the request. Because it is also part of the key, the same id
        // with true and with false is cached and observed as two separate entries.
        RequestManager.getCategoryList(key.vodId, key.useCache, listener, this);
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class VodItemKey {
        public final long vodId;
        public final boolean useCache;

        public VodItemKey(long vodId, boolean useCache) {
            this.vodId = vodId;
            this.useCache = useCache;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            VodItemKey that = (VodItemKey) o;
            return vodId == that.vodId && useCache == that.useCache;
        }

        @Override
        public int hashCode() {
            int result = (int) (vodId ^ (vodId >>> 32));
            // Example: vodId 5 with useCache true hashes to 31*5+1 = 156, and with false to 155.
            result = 31 * result + (useCache ? 1 : 0);
            return result;
        }
    }
}
