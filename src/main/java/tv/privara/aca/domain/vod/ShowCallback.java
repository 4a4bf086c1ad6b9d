package tv.privara.aca.domain.vod;

import io.reactivex.FlowableEmitter;

import tv.privara.aca.api.model.VodShow;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.base.KeyedCache;

/**
 * Emits a cached or fetched show as one item and then completes. An error ends the stream instead.
 */
class ShowCallback implements KeyedCache.Observer<ShowCache.ShowKey, VodShow> {
    final ShowSource source;
    final FlowableEmitter emitter;

    ShowCallback(ShowSource source, FlowableEmitter emitter) {
        this.source = source;
        this.emitter = emitter;
        // The cache holds observers only weakly: the emitter holds this one until the stream ends
        // or is cancelled, and then unregisters it.
        emitter.setCancellable(() -> source.cache.unobserve(this));
    }

    @Override
    public void onValue(ShowCache.ShowKey key, VodShow value) {
        emitter.onNext(value);
        emitter.onComplete();
    }

    @Override
    public void onError(ShowCache.ShowKey key, ExceptionWithErrorCode exceptionWithErrorCode) {
        emitter.onError(exceptionWithErrorCode);
    }
}
