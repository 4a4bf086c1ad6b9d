/*
 * Abstract binding base for a layout that pairs a title text view with a recycler list, both
 * exposed as final fields. listHost holds the HistoryFragment that subclasses receive through
 * bindViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.history.HistoryFragment;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public abstract class TitledListBinding extends ViewDataBinding {

    protected HistoryFragment listHost;
    public final NotFocusableRecyclerView recyclerView;
    public final CustomCompatTextView titleView;

    public abstract void bindViewModel(HistoryFragment historyFragment);

    protected TitledListBinding(Object _bindingComponent, View _root, int _localFieldCount, NotFocusableRecyclerView recyclerView, CustomCompatTextView titleView) {
        // The component, root and field count go straight to ViewDataBinding; only the two views
        // are stored here.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }
}
