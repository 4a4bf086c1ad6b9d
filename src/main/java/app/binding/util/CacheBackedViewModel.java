/*
 * Presenter loader that draws its single value from a request-value cache by wrapping the cache in
 * a DefaultSingleTransformer before passing it to PresenterLoader.
 */
package app.binding.util;

import app.mvp.source.DefaultSingleTransformer;
import app.ui.loader.LoaderView;
import app.ui.loader.PresenterLoader;
import tv.privara.aca.domain.cache.base.SimpleRequestValueCache;

public class CacheBackedViewModel<R, C extends SimpleRequestValueCache<R>, V extends LoaderView<R>>
        extends PresenterLoader<R, DefaultSingleTransformer<R>, V> {

    public CacheBackedViewModel(C loader) {
        super(new DefaultSingleTransformer<>(loader));
    }
}
