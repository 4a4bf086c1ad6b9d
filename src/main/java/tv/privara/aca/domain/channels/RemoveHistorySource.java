/*
 * Sends the removal request for the given ids each time the Single from HistoryCache.removeItems
 * is subscribed, with RemoveHistoryCallback completing it.
 */
package tv.privara.aca.domain.channels;

import java.util.List;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

class RemoveHistorySource
    implements SingleOnSubscribe<List<String>> {

    final HistoryCache owner;
    final List ids;

    RemoveHistorySource(HistoryCache owner, List ids) {
        this.owner = owner;
        this.ids = ids;
    }

    @Override
    public void subscribe(SingleEmitter<List<String>> emitter) {
        owner.requestManager.removeFromHistory(ids, new RemoveHistoryCallback(this, emitter), null);
    }
}
