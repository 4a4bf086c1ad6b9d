/*
 * One-shot observer for VodItemCache.load. The first value or error unregisters it from the owning
 * cache, then completes or fails the AsyncProcessor.
 */
package tv.privara.aca.domain.vod;

import io.reactivex.processors.AsyncProcessor;

import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.base.KeyedCache;

class VodItemCallback implements KeyedCache.Observer<VodItemCache.VodItemKey, VODItemModel> {
    final VodItemCache owner;
    final AsyncProcessor processor;

    VodItemCallback(VodItemCache owner, AsyncProcessor processor) {
        this.owner = owner;
        this.processor = processor;
    }

    @Override
    public void onValue(VodItemCache.VodItemKey key, VODItemModel value) {
        // Unobserving before emitting stops later updates for this key from reaching a processor
        // that has already terminated.
        owner.unobserve(this);

        processor.onNext(value);
        processor.onComplete();
    }

    @Override
    public void onError(VodItemCache.VodItemKey key, ExceptionWithErrorCode exceptionWithErrorCode) {
        owner.unobserve(this);

        processor.onError(exceptionWithErrorCode);
    }
}
