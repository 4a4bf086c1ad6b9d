/*
 * Generic list view model. On each showData call it turns every domain item into an item view
 * model through the supplied factory and swaps the result into the observable items list.
 * showLoading drives the observable loading flag.
 */
package app.binding.util;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import java.util.ArrayList;
import java.util.List;

import app.mvp.view.PresenterBinding;
import app.ui.loader.LoaderView;
import app.ui.loader.PresenterLoader;

public abstract class ListViewModel<D, VM extends ItemViewModel<D, P>, P extends PresenterLoader<?, ?, ?>> extends PresenterBinding<P> implements LoaderView<List<D>> {

    public final ObservableBoolean loading;
    public ObservableArrayList<VM> items;

    public final me.tatarka.bindingcollectionadapter.ItemView pager;

    private final ItemViewModelFactory<D, VM> itemFactory;

    public ListViewModel(int columns, P presenter, ItemViewModelFactory<D, VM> itemFactory) {
        super(presenter);
        this.loading = new ObservableBoolean();
        this.items = new ObservableArrayList<>();
        this.pager = me.tatarka.bindingcollectionadapter.ItemView.of(30, columns);
        this.itemFactory = itemFactory;
    }

    @Override
    public void showLoading(boolean l) {
        loading.set(l);
    }

    @Override
    public void showData(List<D> r) {
        // Building the whole list first and then calling clear and addAll once keeps items from
        // changing one by one while the factory runs; an empty input leaves items empty.
        List<VM> list = new ArrayList<>();
        for (D item : r) {
            list.add(itemFactory.createItemViewModel(item));
        }
        items.clear();
        items.addAll(list);
    }

    /**
     * Creates one item view model per domain item; ListScreenViewModel fragments implement this
     * and pass themselves in.
     */
    public interface ItemViewModelFactory<D, VM extends ItemViewModel<D, ? extends PresenterLoader<?, ?, ?>>> {
        VM createItemViewModel(D item);
    }
}
