/*
 * Abstract binding base that keeps the list's recycler view, handed in by the subclass
 * constructor, and a nullable VodOrdersFragment view model that each subclass stores through its
 * own setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.vodorders.VodOrdersFragment;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public abstract class CategoryListBaseBinding extends ViewDataBinding {

    public final NotFocusableRecyclerView recyclerView;

    @Nullable
    protected VodOrdersFragment viewModel;

    protected CategoryListBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                  NotFocusableRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        // The view is assigned once here, from the hierarchy that the subclass has already mapped,
        // and the field is final afterwards.
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable VodOrdersFragment viewModel);
}
