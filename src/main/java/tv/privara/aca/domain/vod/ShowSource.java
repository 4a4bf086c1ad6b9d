/*
 * Subscription hook behind ShowCache.load. Each subscribe registers a new ShowCallback with the
 * emitter under a new key equal to the stored one, since equality depends only on showId.
 */
package tv.privara.aca.domain.vod;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import tv.privara.aca.api.model.VodShow;

class ShowSource implements FlowableOnSubscribe<VodShow> {
    final ShowCache cache;
    final ShowCache.ShowKey key;

    ShowSource(ShowCache cache, ShowCache.ShowKey key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public void subscribe(FlowableEmitter<VodShow> emitter) {
        cache.observeAndFetch(new ShowCache.ShowKey(key.showId), new ShowCallback(ShowSource.this, emitter));
    }
}
