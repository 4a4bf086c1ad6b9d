/*
 * Binds a coordinator layout holding an app bar, toolbar, progress bar and recycler view to a
 * ListViewModel. Slot 0 observes the loading flag (bit 0x1), slot 1 the items list (0x2) and slot
 * 2 the view model (0x4), with 0x8 for full invalidation. executeBindings reads only what the set
 * bits require, then updates the progress bar visibility and the recycler view's adapter and
 * items.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import app.binding.util.ListViewModel;
import me.tatarka.bindingcollectionadapter.ItemView;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public class ToolbarListBinding4 extends AppBarListBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The app bar and toolbar have no expressions, so mapBindings locates them by id and
        // places them at binding indexes 3 and 4.
        sViewsWithIds.put(R.id.app_bar_layout, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
    }
    
    private final NestedCoordinatorLayout rootLayout;
    
    private long dirtyFlags = -1;
    
    public ToolbarListBinding4(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    
    private ToolbarListBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 1 is the progress bar and index 2 the recycler view; both go to the parent
        // together with the app bar and toolbar, and 3 is the local observable slot count.
        super(bindingComponent, root, 3, (AppBarLayout)bindings[3], (ProgressBar)bindings[1], (RecyclerView)bindings[2], (CustomToolbar)bindings[4]);
        this.rootLayout = (NestedCoordinatorLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(dirtyFlags != 0) { return true; }
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        // 0x8 is part of every mask below, so the first pass after construction applies all views,
        // including enabling scrolling.
        synchronized(this) { dirtyFlags = 8; }
        requestRebind();
    }
    
    private boolean onChangeLoading(ObservableBoolean loading, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) { dirtyFlags |= 0x1; }
            return true;
        }
        return false;
    }
    private boolean onChangeItems(ObservableArrayList items, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) { dirtyFlags |= 0x2; }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(ListViewModel viewModel, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) { dirtyFlags |= 0x4; }
            return true;
        }
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            // Slots 0 and 1 are registered during executeBindings and slot 2 in setViewModel.
            case 0 : { return onChangeLoading((ObservableBoolean)object, fieldId); }
            case 1 : { return onChangeItems((ObservableArrayList)object, fieldId); }
            case 2 : { return onChangeViewModel((ListViewModel)object, fieldId); }
        }
        return false;
    }
    
    public void setViewModel(ListViewModel viewModel) {
        // Moves observation to the new view model before storing it; 40 is the id that setVariable
        // accepts.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) { dirtyFlags |= 0x4; }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        if(40 == variableId) {
            setViewModel((ListViewModel)variable);
            variableSet = true;
        }
        return variableSet;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the snapshot and clearing it under the lock means bits set mid-pass lead to
            // another pass instead of being dropped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ListViewModel viewModel = this.viewModel;
        boolean viewModelLoading = false;
        ObservableArrayList viewModelItems = null;
        ItemView viewModelItemBinding = null;
        
        if (((dirtyFlags & (0xfL)) != 0)) {
            // Example: when only loading changes, the snapshot is 0x1. It hits 0xd but not 0xe, so
            // the progress bar is updated and the recycler view is not rebound.
            if((dirtyFlags & 0xdL) != 0) {
                // read viewModel.loading
                ObservableBoolean loading = (viewModel) != null ? viewModel.loading : null;
                updateRegistration(0, loading);
                // A missing loading flag leaves viewModelLoading false.
                if ((loading) != null) {
                    viewModelLoading = loading.get();
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                // With no view model, both the items and the item binding stay null, and
                // registering null in slot 1 drops observation of any previous list.
                if ((viewModel) != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.items;
                    // read viewModel.itemBinding
                    viewModelItemBinding = viewModel.pager;
                } else {
                    viewModelItemBinding = null;
                }
                updateRegistration(1, viewModelItems);
            } else {
                viewModelItems = null;
            }
        } else {
            viewModelItems = null;
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            progressBar.setVisibility(ImageBindings.toVisibility(viewModelLoading));
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Scrolling is enabled only on full invalidation and is never turned off here.
            ImageBindings.setScrollEnabled(recyclerView, true);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The list and item binding are rebound only when the list, view model or full
            // invalidation bit is set.
            ImageBindings.bindRecyclerView(recyclerView, ImageBindings.wrapAdapter(viewModelItemBinding), viewModelItems, null, null, null);
        }
    }
    
}
