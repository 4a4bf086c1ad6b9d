/*
 * Abstract binding holding one NotFocusableRecyclerView and a FavoritesListViewModel variable,
 * which a subclass binds through setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.myprofile.favorites.FavoritesListViewModel;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public abstract class NotFocusableListBinding2 extends ViewDataBinding {

    public final NotFocusableRecyclerView recyclerView;
    protected FavoritesListViewModel viewModel;

    /**
     * Stores the recycler view it receives; the slot count goes unchanged to ViewDataBinding.
     */
    protected NotFocusableListBinding2(Object bindingComponent, View root, int localFieldCount, NotFocusableRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(FavoritesListViewModel viewModel);
}
