/*
 * Bridges the history reset request to an RxJava Single built by HistoryFetchSource. On success
 * the owning HistoryCache is set to an empty list, so the cached history matches the cleared
 * server state, and the emitter then receives the raw response data. On failure the error is
 * passed on and the cache is left as it was.
 */
package tv.privara.aca.domain.channels;

import java.util.Collections;

import io.reactivex.SingleEmitter;
import tv.privara.aca.api.model.HistoryItem;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

class EmitterCallback
    implements RequestListener {

    final HistoryFetchSource parent;
    final SingleEmitter<Object> emitter;

    EmitterCallback(HistoryFetchSource parent, SingleEmitter<Object> emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(AbstractRequest<?> request, String key, Object data, long successId, int succesCount) {
        parent.owner.storeDistinct(Collections.<HistoryItem>emptyList());
        emitter.onSuccess(data);
    }

    @Override
    public void onError(AbstractRequest<?> request, String key, ExceptionWithErrorCode error, long errorId, int errorCount) {
        emitter.onError(error);
    }
}
