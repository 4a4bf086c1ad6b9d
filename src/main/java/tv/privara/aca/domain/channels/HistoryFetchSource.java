/*
 * Starts the history reset request each time the Single from HistoryCache.clearHistory is
 * subscribed, handing the emitter to an EmitterCallback that clears the cache and completes the
 * Single.
 */
package tv.privara.aca.domain.channels;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

class HistoryFetchSource
    implements SingleOnSubscribe<Object> {

    final HistoryCache owner;

    HistoryFetchSource(HistoryCache owner) {
        this.owner = owner;
    }

    @Override
    public void subscribe(SingleEmitter<Object> emitter) {
        owner.requestManager.resetHistory(new EmitterCallback(this, emitter), null);
    }
}
