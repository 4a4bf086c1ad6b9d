/*
 * Caches the watch history list, with each entry kept once per content type, id and episode id.
 * setValue sorts the incoming list by its natural order and keeps the first item for each key. The
 * removal and reset methods change the server list through RequestManager and edit the cached list
 * only when the server reports success, then pass the result on to the caller's receiver. update
 * records the time before it asks for the full list again.
 */
package tv.privara.frontstagesdk.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import tv.privara.frontstagesdk.model.HistoryItem;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver;

public class HistoryCache extends ResponseCache<List<HistoryItem>> {
  
  private static final HistoryCache sInstance = new HistoryCache();
  
  public static HistoryCache getInstance() {
    return sInstance;
  }
  
  /**
   * Reused across setValue calls and cleared at the start of each one.
   */
  private HashSet<Id> idsSet = new HashSet<Id>();
  /**
   * Set when a refresh request is sent, not when its result arrives.
   */
  private long lastUpdateTime;
  
  private HistoryCache() {}
  
  /**
   * @return Last update time in milliseconds as returned by System.currentTimeMillis().
   */
  public long getLastUpdateTime() {
    return lastUpdateTime;
  }
  
  public void removeFromHistoryList(final String id, RequestResultReceiver callback) {
    RequestManager.removeFromHistoryList(id, new GdxRequestResultReceiver(callback) {
      @Override
      public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
        // Every cached item whose record id equals the removed id is dropped, not just the first
        // one.
        final List<HistoryItem> list = HistoryCache.this.getValue();
        if (list != null) {
          final Iterator<HistoryItem> iterator = list.iterator();
          while (iterator.hasNext()) {
            final HistoryItem item = iterator.next();
            if (id.equals(item.getRecordId()))
              iterator.remove();
          }
        }
        // The cached list is edited before the caller's receiver is called, so the caller already
        // sees the shortened list.
        super.onRequestFinished(request, requestId, result, arg1, arg2);
      }
    }, null);
  }
  
  public void removeFromHistoryList(final List<String> ids, RequestResultReceiver callback) {
    RequestManager.removeFromHistoryList(ids, new GdxRequestResultReceiver(callback) {
      @SuppressWarnings("unchecked")
      @Override
      public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
        // A copy of the result list is consumed. Each erased id removes at most one item, and the
        // loop stops once all ids are matched.
        final List<String> erasedIds = new ArrayList<String>((List<String>) result);
        final List<HistoryItem> list = HistoryCache.this.getValue();
        if (list != null) {
          final Iterator<HistoryItem> iterator = list.iterator();
          while (iterator.hasNext() && !erasedIds.isEmpty()) {
            final HistoryItem item = iterator.next();
            String id = item.getRecordId();
            if (erasedIds.contains(id)) {
              erasedIds.remove(id);
              iterator.remove();
            }
          }
        }
        super.onRequestFinished(request, requestId, result, arg1, arg2);
      }
    }, null);
  }
  
  public void resetHistoryList(RequestResultReceiver callback) {
    RequestManager.resetHistoryList(new GdxRequestResultReceiver(callback) {
      @Override
      public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
        // The cache becomes an empty list instead of null, and tryPostValue pushes that value out
        // before the caller's receiver runs.
        HistoryCache.this.setValue(Collections.<HistoryItem> emptyList());
        HistoryCache.this.tryPostValue();
        super.onRequestFinished(request, requestId, result, arg1, arg2);
      };
    }, null);
  }
  
  @Override
  public void setValue(List<HistoryItem> value) {
    // Sorts the caller's list in place, so it must be mutable, and its order decides which
    // duplicate survives.
    Collections.sort(value);
    
    final ArrayList<HistoryItem> result = new ArrayList<HistoryItem>(value.size());
    idsSet.clear();
    Id id;
    for (final HistoryItem item : value) {
      id = new Id(item.getContentType(), item.getId(), item.getEpisodeId());
      // If two items share content type, id and episode id, the one that comes first after sorting
      // is kept and the later one is dropped.
      if (!idsSet.contains(id)) {
        idsSet.add(id);
        result.add(item);
      }
    }
    
    super.setValue(result);
  }
  
  @Override
  protected void update(RequestResultReceiver requestResultReceiver) {
    lastUpdateTime = System.currentTimeMillis();
    RequestManager.getHistoryWatchList(requestResultReceiver, this);
  }
  
  
  /**
   * Deduplication key; equals and hashCode both use all three fields, so equal keys hash alike and
   * HashSet lookups work.
   */
  private static class Id {
    String contentType;
    long id;
    long episodeId;
    
    public Id(String contentType, long id, long episodeId) {
      this.contentType = contentType;
      this.id = id;
      this.episodeId = episodeId;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      Id id1 = (Id) o;

      if (this.id != id1.id) return false;
      if (episodeId != id1.episodeId) return false;
      return contentType != null ? contentType.equals(id1.contentType) : id1.contentType == null;

    }

    @Override
    public int hashCode() {
      int result = contentType != null ? contentType.hashCode() : 0;
      // Each long is folded to an int by XOR-ing its high and low 32 bits before being mixed in
      // with the usual factor of 31.
      result = 31 * result + (int) (this.id ^ (this.id >>> 32));
      result = 31 * result + (int) (episodeId ^ (episodeId >>> 32));
      return result;
    }
  }
}
