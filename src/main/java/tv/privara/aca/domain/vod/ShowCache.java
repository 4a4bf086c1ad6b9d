/*
 * Cache of VodShow values keyed by show id, built on RequestKeyedCache. load() wraps a ShowSource
 * in a lazy Flowable, and on subscription that source registers a ShowCallback through
 * observeAndFetch. The fetch hook casts the raw key and sends a series-list request with this
 * cache as the third argument. castValue then wraps the raw List from the response in a VodShow.
 */
package tv.privara.aca.domain.vod;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.List;

import tv.privara.aca.api.model.VodShow;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.domain.cache.base.RequestKeyedCache;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ShowCache extends RequestKeyedCache {
    public Flowable<VodShow> load(ShowKey key) {
        // Nothing is observed or fetched until someone subscribes, and each subscriber triggers
        // its own observeAndFetch. BUFFER keeps emitted items queued until downstream requests
        // them.
        return Flowable.create(new ShowSource(this, key), BackpressureStrategy.BUFFER);
    }

    @Override
    protected void fetch(Object rawKey, RequestListener listener) {
        // The base class is used raw, so any key that is not a ShowKey fails here with
        // ClassCastException.
        fetchShowRemote((ShowKey) rawKey, listener);
    }

    protected void fetchShowRemote(ShowKey key, RequestListener listener) {
        RequestManager.getSeriesList(key.showId, listener, this);
    }

    @Override
    protected VodShow castValue(Object value) {
        // A value that is not a List throws ClassCastException at this cast.
        return new VodShow((List) value);
    }

    public static class ShowKey {
        public final long showId;

        public ShowKey(long showId) {
            this.showId = showId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ShowKey showKey = (ShowKey) o;

            return showId == showKey.showId;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into an int. For example, 4294967297 (2^32+1) gives 0x100000000
            // after the xor, which truncates to 0, the same hash as id 0.
            return (int) (showId ^ (showId >>> 32));
        }
    }
}
