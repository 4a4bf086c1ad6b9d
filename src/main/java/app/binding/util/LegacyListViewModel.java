/*
 * Deprecated list view model that copies loader state into observable fields for data binding.
 * showLoading sets the loading flag, and showData replaces the whole list with the raw items,
 * without wrapping them in per-item view models.
 */
package app.binding.util;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import java.util.List;

import app.mvp.view.PresenterBinding;
import app.ui.loader.LoaderView;

@Deprecated
public abstract class LegacyListViewModel<T> extends PresenterBinding implements LoaderView<List<T>> {

    public final ObservableBoolean loading;
    public ObservableArrayList<T> items;

    public final me.tatarka.bindingcollectionadapter.ItemView pager;

    public LegacyListViewModel(int columns) {
        super();
        this.loading = new ObservableBoolean();
        this.items = new ObservableArrayList<>();
        this.pager = me.tatarka.bindingcollectionadapter.ItemView.of(30, columns);
    }

    @Override
    public void showLoading(boolean l) {
        loading.set(l);
    }

    @Override
    public void showData(List<T> r) {
        // Clearing before adding replaces the contents instead of appending to the previous
        // results.
        items.clear();
        items.addAll(r);
    }

}
