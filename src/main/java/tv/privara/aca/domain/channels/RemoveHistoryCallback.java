/*
 * Handles the reply to a history removal started by RemoveHistorySource, taking the response as
 * the list of record ids the server removed. On success it deletes matching entries from
 * HistoryCache's current list in place, then emits that id list. On error it emits the error and
 * changes nothing.
 */
package tv.privara.aca.domain.channels;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.SingleEmitter;
import tv.privara.aca.api.model.HistoryItem;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

class RemoveHistoryCallback
    implements RequestListener {

    final RemoveHistorySource parent;
    final SingleEmitter<List<String>> emitter;

    RemoveHistoryCallback(RemoveHistorySource parent, SingleEmitter<List<String>> emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(AbstractRequest<?> request, String key, Object data, long successId, int successCount) {
        List<String> removed = (List<String>) data;
        // A working copy, so ids can be struck off as they match while the emitted list stays
        // intact.
        List<String> ids = new ArrayList<String>(removed);
        List<HistoryItem> current = (List<HistoryItem>) parent.owner.currentValue();
        if (current != null) {
            Iterator<HistoryItem> iterator = current.iterator();
            // Each id removes at most one entry, and the scan stops once every id has matched.
            // Example: removed [a, b] over entries a, c, b, a deletes the first a and the b and
            // keeps the later a.
            while (iterator.hasNext() && !ids.isEmpty()) {
                HistoryItem item = iterator.next();
                String id = item.getRecordId();
                if (ids.contains(id)) {
                    ids.remove(id);
                    // Edits the cached list itself, which therefore has to support
                    // Iterator.remove; no new value is set on the cache.
                    iterator.remove();
                }
            }
        }
        emitter.onSuccess(removed);
    }

    @Override
    public void onError(AbstractRequest<?> request, String key, ExceptionWithErrorCode error, long errorId, int errorCount) {
        emitter.onError(error);
    }
}
