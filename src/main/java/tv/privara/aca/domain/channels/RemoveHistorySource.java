package tv.privara.aca.domain.channels;

import java.util.List;

import io.reactivex.r;
import io.reactivex.t;

class RemoveHistorySource
    implements t<List<String>> {

    final HistoryCache owner;
    final List ids;

    RemoveHistorySource(HistoryCache owner, List ids) {
        this.owner = owner;
        this.ids = ids;
    }

    @Override
    public void a(r<List<String>> emitter) {
        // ids are sent as keys. The callback then drops the matching items from the cache.
        owner.requestManager.enqueueStringList(ids, new RemoveHistoryCallback(this, emitter), null);
    }
}
