/*
 * Keeps the layout's single NotFocusableRecyclerView as a final field, plus a ListViewModel slot
 * for subclasses. The constructor only forwards the observed field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.myprofile.ListViewModel;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public abstract class NotFocusableListBinding extends ViewDataBinding {

    public final NotFocusableRecyclerView recyclerView;

    protected ListViewModel viewModel;

    protected NotFocusableListBinding(Object bindingComponent, View view, int localFieldCount, NotFocusableRecyclerView recyclerView) {
        super(bindingComponent, view, localFieldCount);
        this.recyclerView = recyclerView;
    }

}
