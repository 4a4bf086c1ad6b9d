/*
 * Abstract data-binding base for a screen layout with an app bar, a toolbar, a nested scroll view
 * and three recycler lists, each exposed as a public final field. The constructor passes the
 * binding component, root view and local field count to ViewDataBinding and stores the views.
 * screenHost holds the bound HistoryScreenViewModel for subclasses to use.
 */
package app.databinding;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import tv.privara.aca.app.mobile.ui.history.actions.HistoryScreenViewModel;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public abstract class ListScreenBinding extends ViewDataBinding {

    protected HistoryScreenViewModel screenHost;
    public final AppBarLayout appBar;
    public final NotFocusableRecyclerView list;
    public final NotFocusableRecyclerView secondaryList;
    public final NotFocusableRecyclerView tertiaryList;
    public final NestedScrollView scrollView;
    public final CustomToolbar toolbar;

    /**
     * _localFieldCount sets how many observable registration slots ViewDataBinding keeps for this
     * layout.
     */
    protected ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, NotFocusableRecyclerView list, NotFocusableRecyclerView secondaryList, NotFocusableRecyclerView tertiaryList, NestedScrollView scrollView, CustomToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.list = list;
        this.secondaryList = secondaryList;
        this.tertiaryList = tertiaryList;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }
}
