/*
 * Binds a StbItemViewModel to a row: vendor and IP address text, a row click, and the selected
 * state taken from the model's ObservableBoolean. Three dirty bits are set under the object lock.
 * 0x1 means the view model was set or changed (slot 0), 0x2 means the selected flag changed (slot
 * 1), and 0x4 comes from invalidateAll. executeBindings snapshots the bits. The mask 0x5 gates
 * text and click, and 0x7 gates selection, so a flag change alone only updates setSelected.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.api.model.StbModel;
import tv.privara.aca.app.mobile.ui.followme.StbItemViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

/**
 * Binds a set-top box row: vendor and IP address; the row shows as selected while its box is the
 * connected one, and a tap goes to the item's onClick.
 */
public class FollowmeStbItemBinding extends ViewModelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final View container;
    @NonNull
    private final CustomCompatTextView vendorView;
    @NonNull
    private final CustomCompatTextView ipAddressView;
    // variables
    private ClickListener clickListener;
    /**
     * Every bit set at start, so work is pending before the first pass.
     */
    private long dirtyFlags = -1L;

    public FollowmeStbItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Index order: 0 row, 1 vendor, 2 IP address.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }
    /**
     * bindings must hold the row, vendor and IP views at indexes 0 to 2, matching the three-slot
     * mapBindings call above.
     */
    private FollowmeStbItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 the view model, 1 its selected flag.
        super(bindingComponent, root, 2);
        container = (View) bindings[0];
        this.container.setTag(null);
        vendorView = (CustomCompatTextView) bindings[1];
        this.vendorView.setTag(null);
        ipAddressView = (CustomCompatTextView) bindings[2];
        this.ipAddressView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so changes made during the pass set new bits and are
        // not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        StbItemViewModel viewModel = this.viewModel;
        ObservableBoolean viewModelSelected = null;
        boolean selected = false;
        android.view.View.OnClickListener rowClick = null;
        java.lang.String vendor = null;
        java.lang.String ipAddress = null;

        // Example: after only the selected flag changes, the bits are 0x2. Then 0x2 & 0x7 is
        // nonzero but 0x2 & 0x5 is zero, so only setSelected runs and the texts keep their values.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelSelected = viewModel.selected;
            }
            // Re-registering on each pass keeps slot 1 observing the flag object the current model
            // holds. With no model it is passed null and drops the old observer.
            updateRegistration(1, viewModelSelected);
            if (viewModelSelected != null) {
                selected = viewModelSelected.get();
            }
            // Text and click need a model bit (0x1) or a full invalidate (0x4). A null model or
            // null StbModel leaves them null, which clears the texts.
            if ((dirtyFlags & 0x5L) != 0 && viewModel != null) {
                rowClick = ((this.clickListener == null) ? (this.clickListener = new ClickListener()) : this.clickListener).setValue(viewModel);
                StbModel model = viewModel.getModel();
                if (model != null) {
                    vendor = model.getVendor();
                    ipAddress = model.getIpAddress();
                }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.container.setOnClickListener(rowClick);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vendorView, vendor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ipAddressView, ipAddress);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no model or no flag, selected stays false, so the row shows as unselected.
            this.container.setSelected(selected);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces pending bits with 0x4, which lies inside both masks, so the next pass
            // rebinds text, click and selection.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 30 is accepted. Other ids return false.
        if (30 == variableId) {
            setViewModel((StbItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable StbItemViewModel ViewModel) {
        // Moves the slot-0 observer to the new model. The selected flag is re-registered on the
        // next executeBindings.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any field id other than 0 is ignored for both slots and returns false.
        if (fieldId != 0) {
            return false;
        }
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
            // A change reported by the selected ObservableBoolean in slot 1 sets only the 0x2 bit.
            case 1 :
                synchronized(this) {
                    this.dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    /**
     * Forwards row clicks to the item's onClick.
     */
    public static class ClickListener implements android.view.View.OnClickListener {
        private StbItemViewModel value;

        public ClickListener setValue(StbItemViewModel value) {
            this.value = value;
            // For a null model the row gets no listener, instead of one with no target.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onClick(view);
        }
    }
}
