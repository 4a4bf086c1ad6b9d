/*
 * Abstract binding base that keeps the recycler view handed in by a subclass constructor and a
 * nullable channel category group, which ChannelCategoryBinding sets in setViewModel and reads in
 * executeBindings.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.subscription.channels.ChannelCategoryGroup;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public abstract class RecyclerViewBinding extends ViewDataBinding {

    public final NotFocusableRecyclerView recyclerView;

    @Nullable
    protected ChannelCategoryGroup viewModel;

    protected RecyclerViewBinding(Object bindingComponent, View root, int localFieldCount,
                                  NotFocusableRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
