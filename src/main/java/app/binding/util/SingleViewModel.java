/*
 * Presenter loader for one value of type R that accepts any loader and a plain LoaderView.
 */
package app.binding.util;

import app.ui.loader.LoaderView;
import app.ui.loader.PresenterLoader;

public class SingleViewModel<R, L extends PresenterLoader.Loader<R>>
        extends PresenterLoader<R, L, LoaderView<R>> {

    public SingleViewModel(L loader) {
        super(loader);
    }
}
