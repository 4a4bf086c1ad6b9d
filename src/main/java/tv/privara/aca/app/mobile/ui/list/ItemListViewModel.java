/*
 * Generic list view model for data binding. A loader delivers a list of T, toItem turns each entry
 * into an item view model, and the observable items list is replaced with the result. Loading
 * state goes to an observable flag and errors go to the host fragment. Each row uses the layout
 * given at construction, and the tag is only stored and returned.
 */
package tv.privara.aca.app.mobile.ui.list;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import me.tatarka.bindingcollectionadapter.ItemView;

import app.ui.loader.LoaderView;

import java.util.ArrayList;
import java.util.List;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.BaseAcaFragment;

@SuppressWarnings("WeakerAccess")
public class ItemListViewModel<T, IVM> extends BaseObservable implements LoaderView<List<T>> {

    private final BaseAcaFragment host;
    private final String tag;
    public final ObservableBoolean loading = new ObservableBoolean();
    public ObservableArrayList<IVM> items = new ObservableArrayList<>();

    public final ItemView pager;

    public ItemListViewModel(BaseAcaFragment host, int itemLayout, String tag) {
        pager = ItemView.of(30, itemLayout);

        this.host = host;
        this.tag = tag;
    }

    private List<IVM> mapItems(List<T> items) {
        // Sized to the input so the list does not grow while mapping.
        List<IVM> mapped = new ArrayList<>(items.size());
        for (T item : items) {
            mapped.add(toItem(item));
        }
        return mapped;
    }

    @SuppressWarnings("unchecked")
    protected IVM toItem(T item) {
        return (IVM) item;
    }

    public final String getTag() {
        return tag;
    }

    @Override
    public void showError(ExceptionWithErrorCode error) {
        host.showError(error);
    }

    @Override
    public void showLoading(boolean loading) {
        this.loading.set(loading);
    }

    @Override
    public void showData(List<T> data) {
        // Clearing and then adding replaces the whole list on every delivery, and an empty
        // delivery leaves no items.
        items.clear();
        items.addAll(mapItems(data));
    }
}
