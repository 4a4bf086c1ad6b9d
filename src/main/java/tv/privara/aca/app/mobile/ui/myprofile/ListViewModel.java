/*
 * Turns a loaded list of D into row models M, kept in an observable list that feeds a titled,
 * data-bound pager. Section loading uses its own listLoading flag. Success and failure both raise
 * the same property change, so bindings such as the empty-state check are read again after either
 * outcome.
 */
package tv.privara.aca.app.mobile.ui.myprofile;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import java.util.ArrayList;
import java.util.List;

import app.mvp.view.Presenter;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.common.FormatUtils;

public abstract class ListViewModel<D, M, P extends Presenter<?>> extends BaseViewModel<List<D>, P> {
    public final String title;
    /**
     * Separate from the inherited loading flag; showLoading below writes only this one, and
     * isEmptyState reads it.
     */
    public final ObservableBoolean listLoading = new ObservableBoolean();
    public final me.tatarka.bindingcollectionadapter.ItemView pager;
    public final ObservableArrayList<M> items = new ObservableArrayList<>();

    public ListViewModel(@StringRes int titleId, @LayoutRes int layoutId, BaseAcaFragment<?> fragment, ProfilePresenters categories, String key) {
        this(FormatUtils.getString(titleId), layoutId, fragment, categories, key);
    }

    public ListViewModel(String title, @LayoutRes int layoutId, BaseAcaFragment<?> fragment, ProfilePresenters presenters, String key) {
        super(fragment, presenters, key);
        this.title = title;
        // Per the binding-collection-adapter ItemView.of signature, the first argument is the
        // binding variable id and the second is the row layout.
        pager = me.tatarka.bindingcollectionadapter.ItemView.of(30, layoutId);
    }

    @Override
    public void showLoading(boolean show) {
        // The base loading flag is deliberately left unchanged here.
        listLoading.set(show);
    }

    @Override
    public void showData(List<D> data) {
        // Rows are built into a separate list first, so the observable list sees one clear and one
        // addAll. The data list must not be null, or the loop throws.
        List<M> itemsToAdd = new ArrayList<>();
        for (D d : data) {
            itemsToAdd.add(toViewModel(d));
        }
        items.clear();
        items.addAll(itemsToAdd);
        // Sends the same property notification as showError, so bindings re-read the section
        // after both success and failure.
        notifyPropertyChanged(79);
    }

    /**
     * Unchecked default that is valid only when M is the same type as D. FavoritesListViewModel
     * overrides it because its rows differ from its data.
     */
    protected M toViewModel(D d) {
        @SuppressWarnings("unchecked")
        M m = (M) d;
        return m;
    }

    @Override
    public void showError(ExceptionWithErrorCode error) {
        super.showError(error);
        notifyPropertyChanged(79);
    }

    public boolean isEmptyState() {
        // True only when loading has finished and nothing arrived. While loading, it stays false
        // even with zero items.
        return !listLoading.get() && items.size() == 0;
    }
}
