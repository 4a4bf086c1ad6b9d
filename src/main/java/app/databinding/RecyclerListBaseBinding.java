/*
 * Abstract binding base that holds a recycler view and a list view model; the recycler list
 * binding passes the view from its mapped bindings and implements setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.myprofile.ListViewModel;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public abstract class RecyclerListBaseBinding extends ViewDataBinding {

    // views
    public final NotFocusableRecyclerView recyclerView;
    // variables
    protected ListViewModel mViewModel;

    protected RecyclerListBaseBinding(Object bindingComponent, View root, int localFieldCount, NotFocusableRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    /**
     * Implemented by the recycler list binding, which registers the model on local slot 1 before
     * storing it.
     */
    public abstract void setViewModel(ListViewModel ViewModel);

}
