/*
 * Titled, observable list of search result view models tied to the search presenter; setItems
 * replaces the whole contents so bound views follow the new list.
 */
package tv.privara.aca.app.mobile.ui.search;

import androidx.databinding.ObservableArrayList;

import java.util.List;

import tv.privara.aca.common.FormatUtils;

import app.mvp.view.PresenterBinding;
import me.tatarka.bindingcollectionadapter.ItemView;

public class SearchResultList<VM> extends PresenterBinding<SearchPresenter> {
    public final ItemView paging;
    public final String title;
    public final ObservableArrayList<VM> items = new ObservableArrayList<>();

    public SearchResultList(int titleId, int pageSize, SearchPresenter host) {
        super(host);
        this.title = FormatUtils.getString(titleId);
        this.paging = ItemView.of(30, pageSize);
    }

    public void setItems(List<VM> items) {
        // Clearing first keeps items from an earlier search from lingering; an empty list leaves
        // the section empty.
        this.items.clear();
        this.items.addAll(items);
    }
}
