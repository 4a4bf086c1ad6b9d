/*
 * Fragment base for list screens that acts as its own item view model factory. It builds a
 * ScrollableListViewModel from the subclass's column count and the fragment's presenter.
 */
package app.binding.util;

import app.ui.loader.BaseBindingFragment;
import app.ui.loader.PresenterLoader;

public abstract class ListScreenViewModel<D, VM extends ItemViewModel<D, P>, P extends PresenterLoader<?, ?, ?>> extends BaseBindingFragment<P> implements ListViewModel.ItemViewModelFactory<D, VM> {

    @Override
    protected ScrollableListViewModel<D, VM, P> createPresenterFactory() {
        return new ScrollableListViewModel<>(this, getColumnCount(), presenter, this);
    }

    protected abstract int getColumnCount();
}
