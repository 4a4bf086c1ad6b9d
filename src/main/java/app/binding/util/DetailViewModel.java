/*
 * Abstract presenter loader that loads a single value through a DefaultSingleTransformer supplied
 * by the subclass.
 */
package app.binding.util;

import app.mvp.source.DefaultSingleTransformer;
import app.ui.loader.LoaderView;
import app.ui.loader.PresenterLoader;

public abstract class DetailViewModel<R, V extends LoaderView<R>>
        extends PresenterLoader<R, DefaultSingleTransformer<R>, V> {

    public DetailViewModel(DefaultSingleTransformer<R> loader) {
        super(loader);
    }
}
