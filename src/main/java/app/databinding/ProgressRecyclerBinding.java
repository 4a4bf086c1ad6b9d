/*
 * Base binding for a layout with a progress bar and a RecyclerView, driven by a ListViewModel that
 * a subclass stores and binds through setAdapter.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding.util.ListViewModel;

public abstract class ProgressRecyclerBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ProgressBar progress;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    // variables
    protected ListViewModel mAdapter;
    /**
     * The two views come from the subclass after view lookup; localFieldCount is how many observed
     * slots the subclass tracks.
     */
    protected  ProgressRecyclerBinding(Object bindingComponent, View root, int localFieldCount
            , android.widget.ProgressBar progress
            , androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.progress = progress;
        this.recyclerView = recyclerView;
    }

    /**
     * Subclasses store the model in mAdapter and schedule a rebind; a null model is allowed.
     */
    public abstract void setAdapter(@Nullable ListViewModel Adapter);

}
