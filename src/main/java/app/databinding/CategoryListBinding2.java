/*
 * Abstract binding base exposing a progress bar and a RecyclerView as public final fields and
 * holding a nullable StbListPresenter variable for a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tv.privara.aca.app.mobile.ui.followme.StbListPresenter;

public abstract class CategoryListBinding2 extends ViewDataBinding {

    // views
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    // variables
    @Nullable
    protected StbListPresenter viewModel;

    /**
     * The views arrive already resolved and are only stored here; localFieldCount sizes the
     * observer slots available to the binding.
     */
    protected CategoryListBinding2(Object bindingComponent, View root, int localFieldCount
        , ProgressBar progressBar
        , RecyclerView recyclerView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }
}
