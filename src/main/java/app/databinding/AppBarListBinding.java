/*
 * Abstract binding base for a layout with an app bar, a toolbar, a progress bar and a list. It
 * exposes those four views as public final fields and holds a nullable ListViewModel variable for
 * a subclass to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import app.binding.util.ListViewModel;
import tv.privara.aca.commonui.widget.CustomToolbar;

public abstract class AppBarListBinding extends ViewDataBinding {

    // views
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final CustomToolbar toolbar;
    // variables
    @Nullable
    protected ListViewModel viewModel;

    /**
     * The four views arrive already resolved, so this constructor only stores them after passing
     * the root and the observer slot count up to ViewDataBinding.
     */
    protected AppBarListBinding(Object bindingComponent, View root, int localFieldCount
        , AppBarLayout appBar
        , ProgressBar progressBar
        , RecyclerView recyclerView
        , CustomToolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
