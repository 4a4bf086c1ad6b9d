/*
 * Bridges one cache delivery to an RxJava AsyncProcessor. On a value, the listener unregisters
 * itself, emits the list and completes, so subscribers receive that single list; an error is
 * passed on to the processor.
 */
package tv.privara.aca.domain.data.vod;

import io.reactivex.processors.AsyncProcessor;

import java.util.List;

import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.cache.base.ValueCache;

class ProvidersListener implements ValueCache.ValueCallback<List<VodProvider>> {

    final VodProvidersCache cache;
    final AsyncProcessor processor;

    ProvidersListener(VodProvidersCache cache, AsyncProcessor processor) {
        this.cache = cache;
        this.processor = processor;
    }

    @Override
    public void onValue(List<VodProvider> value) {
        // The listener is removed first, so later cache values are not pushed into a processor
        // that has already completed.
        cache.removeListener(this);

        Logger.logInfo(Logger.CONTROLLER, "onNext: ", value);
        processor.onNext(value);

        Logger.logInfo(Logger.CONTROLLER, "onComplete");
        processor.onComplete();
    }

    @Override
    public void onError(ExceptionWithErrorCode error) {
        Logger.logError(Logger.CONTROLLER, "onError: ", error.getMessage());
        processor.onError(error);
    }
}
