/*
 * Single-value view model fed from a ValueCache, wrapped in a DefaultSingleTransformer to act as
 * the loader.
 */
package app.binding.util;

import app.mvp.source.DefaultSingleTransformer;
import tv.privara.aca.domain.cache.base.ValueCache;

public class CacheItemViewModel<R> extends SingleViewModel<R, DefaultSingleTransformer<R>> {

    public CacheItemViewModel(ValueCache<R> cache) {
        super(new DefaultSingleTransformer<>(cache));
    }
}
