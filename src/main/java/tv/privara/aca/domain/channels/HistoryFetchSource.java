package tv.privara.aca.domain.channels;

import io.reactivex.r;
import io.reactivex.t;

class HistoryFetchSource
    implements t<Object> {

    final HistoryCache owner;

    HistoryFetchSource(HistoryCache owner) {
        this.owner = owner;
    }

    /**
     * The request carries no tag. The callback holds this source to reach the owning cache.
     */
    @Override
    public void a(r<Object> emitter) {
        owner.requestManager.requestParameterless(new EmitterCallback(this, emitter), null);
    }
}
