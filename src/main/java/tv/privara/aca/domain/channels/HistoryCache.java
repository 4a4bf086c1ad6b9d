/*
 * Caches the watch history fetched through the request manager, keeping one entry per content
 * type, item and episode. Every value stored, whether from a fetch or from setValue, passes
 * through storeDistinct. removeItems and clearHistory wrap server calls in RxJava Singles that
 * deliver on the Android main thread. The callbacks of those calls then update this cache's list.
 */
package tv.privara.aca.domain.channels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import tv.privara.aca.api.model.HistoryItem;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.domain.cache.base.RequestValueCache;

public class HistoryCache extends RequestValueCache {

    /**
     * Equality and hash cover all three fields, with a null content type equal only to another
     * null.
     */
    private static class HistoryKey {

        public HistoryKey(String contentType, long itemId, long episodeId) {
            this.contentType = contentType;
            this.itemId = itemId;
            this.episodeId = episodeId;
        }

        String contentType;
        long itemId;
        long episodeId;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            HistoryKey that = (HistoryKey) o;

            if (itemId != that.itemId) return false;
            if (episodeId != that.episodeId) return false;
            return contentType != null ? contentType.equals(that.contentType) : that.contentType == null;

        }

        @Override
        public int hashCode() {
            int result = contentType != null ? contentType.hashCode() : 0;
            // Folds each long into an int the same way Long.hashCode does.
            result = 31 * result + (int) (itemId ^ (itemId >>> 32));
            result = 31 * result + (int) (episodeId ^ (episodeId >>> 32));
            return result;
        }
    }

    private long lastFetchTime;
    /**
     * Reused across calls and cleared at the start of each storeDistinct, so it only reflects the
     * latest list.
     */
    private HashSet<HistoryKey> seenKeys = new HashSet<HistoryKey>();
    RequestManager requestManager;

    public HistoryCache(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public Single<List<String>> removeItems(List<String> keys) {
        // Nothing is sent until the Single is subscribed, and each subscription sends its own
        // request.
        return Single.create(new RemoveHistorySource(this, keys)).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void fetch(RequestListener listener) {
        // Recorded when the request is sent, not when a response arrives.
        lastFetchTime = System.currentTimeMillis();
        requestManager.getHistoryWatchList(listener, this);
    }

    // Keeps only the first entry for each content type, item and episode
    protected void storeDistinct(List<HistoryItem> data) {
        // Sorts the caller's list in place by HistoryItem's natural order, so which duplicate
        // survives depends on that order. Example: items (movie, 5, 0), (movie, 5, 0), (series, 7,
        // 2) in that sorted order keep the first and third.
        Collections.sort(data);
        List<HistoryItem> repack = new ArrayList<HistoryItem>(data.size());
        seenKeys.clear();
        for (HistoryItem item : data) {
            HistoryKey key = new HistoryKey(item.getContentType(), item.getId(), item.getEpisodeId());
            if (!seenKeys.contains(key)) {
                seenKeys.add(key);
                repack.add(item);
            }
        }
        super.setValue(repack);
    }

    @Override
    public void setValue(Object newData) {
        // Unchecked cast: a value that is not a list of HistoryItem fails here or in the sort.
        List<HistoryItem> data = (List<HistoryItem>) newData;
        storeDistinct(data);
    }

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public Single<Object> clearHistory() {
        return Single.create(new HistoryFetchSource(this)).observeOn(AndroidSchedulers.mainThread());
    }
}
