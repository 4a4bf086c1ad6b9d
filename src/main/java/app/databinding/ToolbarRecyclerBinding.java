/*
 * Binds a coordinator layout holding an app bar, toolbar, progress bar and list to a
 * ListViewModel. Three observed slots feed mDirtyFlags: slot 0 is the model's loading flag (0x1),
 * slot 1 its item list (0x2) and slot 2 the model itself (0x4); 0x8 means a full rebind.
 * executeBindings takes the flags once, re-reads only the fields whose bits are set and
 * re-registers them. It then shows or hides the progress bar and rebinds the list through
 * ImageBindings. The divider decoration is added only on a full rebind.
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

public class ToolbarRecyclerBinding extends AppBarListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    private final NestedCoordinatorLayout coordinatorLayout;

    public ToolbarRecyclerBinding(DataBindingComponent component, View root) {
        // The layout maps to five views. The coordinator root (0), progress bar (1) and list (2)
        // are found by binding tag; the app bar (3) and toolbar (4) are found by id through
        // sViewsWithIds.
        this(component, root, mapBindings(component, root, 5, sIncludes, sViewsWithIds));
    }

    private ToolbarRecyclerBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Indices 1 to 4 go to the parent as its shared view fields. A local field count of 3
        // matches slots 0 to 2.
        super(component, root, 3, (AppBarLayout)bindings[3], (ProgressBar)bindings[1], (RecyclerView)bindings[2], (CustomToolbar)bindings[4]);
        this.coordinatorLayout = (NestedCoordinatorLayout)bindings[0];
        this.coordinatorLayout.setTag(null);
        // Only views found by binding tag have their tags cleared; the app bar and toolbar were
        // located by id.
        this.progressBar.setTag(null);
        this.recyclerView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone meets both 0xD and 0xE, so a full rebind refreshes the progress bar, the
            // divider and the list.
            this.mDirtyFlags = 8;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 falls through the switch to onChangeIsLoading, and unknown slots return false.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 2: {
                return this.onChangeViewModel((ListViewModel)object, fieldId);
            }
            case 1: {
                return this.onChangeItemList((ObservableArrayList)object, fieldId);
            }
            case 0:
        }

        return this.onChangeIsLoading((ObservableBoolean)object, fieldId);
    }

    private boolean onChangeIsLoading(final ObservableBoolean observableBoolean, final int fieldId) {
        // Like the two handlers below, only fieldId 0 sets a bit; any other field id returns false
        // and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemList(final ObservableArrayList list, final int fieldId) {
        // A list change sets 0x2, which re-runs bindRecyclerView but leaves the progress bar
        // alone.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModel(final ListViewModel viewModel, final int fieldId) {
        // Only a whole-object notification on the model counts. Because loading, items and pager
        // are read as plain fields, replacing them on the model shows up only after such a
        // notification or a new setViewModel call.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        final long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            // Takes a snapshot of the flags and clears them under the lock. Changes that arrive
            // during the pass set fresh bits for the next pass.
            this.mDirtyFlags = 0L;
        }
        final ListViewModel viewModel = this.viewModel;
        boolean value = false;
        ObservableArrayList itemList = null;
        ItemView pager = null;
        if ((mDirtyFlags & 0xFL) != 0x0L) {
            // Example: a loading toggle sets 0x1. 0x1 & 0xD is non-zero, so the flag is re-read
            // and the bar updated; 0x1 & 0xE is zero, so the list is not rebound.
            if ((mDirtyFlags & 0xDL) != 0x0L) {
                ObservableBoolean isLoading;
                if (viewModel != null) {
                    isLoading = viewModel.loading;
                }
                else {
                    isLoading = null;
                }
                // Re-registering keeps slot 0 on the model's current loading flag. With no model
                // the slot is dropped and value stays false, so the bar gets toVisibility(false).
                this.updateRegistration(0, isLoading);
                if (isLoading != null) {
                    value = isLoading.get();
                }
            }
            if ((mDirtyFlags & 0xEL) != 0x0L) {
                if (viewModel != null) {
                    itemList = viewModel.items;
                    // pager is read only here, so a change to the item list (0x2) also re-reads it
                    // from the model.
                    pager = viewModel.pager;
                }
                // Only the list is observed; putting a new pager on the model does not trigger a
                // rebind by itself.
                this.updateRegistration(1, itemList);
            }
        }
        if ((mDirtyFlags & 0xDL) != 0x0L) {
            this.progressBar.setVisibility(ImageBindings.toVisibility(value));
        }
        if ((mDirtyFlags & 0x8L) != 0x0L) {
            // Runs only on a full rebind, so the decoration is added after construction or
            // invalidateAll, not on every list or model change.
            ImageBindings.setDividerDecoration(this.recyclerView, true);
        }
        if ((mDirtyFlags & 0xEL) != 0x0L) {
            // When there is no model, both the wrapped pager and the list are null and are still
            // passed on.
            ImageBindings.bindRecyclerView(this.recyclerView, ImageBindings.wrapAdapter(pager), itemList, null, null, null);
        }
    }

    public void setViewModel(final ListViewModel viewModel) {
        // Registering slot 2 routes later notifications from this model to onChangeViewModel.
        this.updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        // 40 is the variable id that setVariable accepts.
        this.notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int bindingId, final Object variable) {
        boolean b = true;
        if (40 == bindingId) {
            this.setViewModel((ListViewModel)variable);
        }
        else {
            // Other ids leave the variable unset and report false.
            b = false;
        }
        return b;
    }

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.app_bar_layout, 3);
        ToolbarRecyclerBinding.sViewsWithIds.put(R.id.toolbar, 4);
    }
}
