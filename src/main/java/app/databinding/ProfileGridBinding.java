/*
 * Binds a single RecyclerView, the layout root, to a ProfileServicesViewModel read as a
 * ListViewModel. Its items and pager feed the list adapter, and a divider decoration is applied on
 * full invalidation. The view model is watched in slot 0 and its items list in slot 1, setting
 * bits 1 and 2 of mDirtyFlags, while bit 4 marks a full invalidation. executeBindings snapshots
 * and clears the bits, then rebinds the list whenever any of them is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.util.ListViewModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.settings.profile.BillingViewModel;
import tv.privara.aca.app.mobile.ui.settings.profile.ProfileServicesViewModel;

public class ProfileGridBinding extends ProfileListBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // [0] viewModel : ProfileServicesViewModel
    // [1] viewModel.items : ObservableArrayList<BillingViewModel>
    private long mDirtyFlags = -1;

    public ProfileGridBinding(DataBindingComponent bindingComponent, View root) {
        // One mapped view, the root RecyclerView at slot 0, while two local fields cover the
        // observed view model and items list.
        this(bindingComponent, root,  ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ProfileGridBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
        , (RecyclerView) bindings[0]);
        this.list.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Slot 1 handler for the items list: field id 0 sets bit 2 and returns true; other ids return
     * false.
     */
    private boolean onChangeProfileItems(ObservableArrayList<BillingViewModel> profileItems, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 0 handler for the view model, setting bit 1 for field id 0.
     */
    private boolean onChangeViewModel(ProfileServicesViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListViewModel viewModelListViewModel = this.viewModel;
        ObservableArrayList<BillingViewModel> viewModelListViewModelProfileItems = null;
        me.tatarka.bindingcollectionadapter.ItemView viewModelListViewModelAdapter = null;


        // Mask 0x7 covers every bit, so any change rereads items and pager, and a null view model
        // yields null for both.
        if ((dirtyFlags & 0x7L) != 0) {


                // read viewModel.items
                viewModelListViewModelProfileItems = viewModelListViewModel != null ? viewModelListViewModel.items : null;
                // read viewModel.itemBinding
                viewModelListViewModelAdapter = viewModelListViewModel != null ? viewModelListViewModel.pager : null;
            // Points slot 1 at the current items list, or clears it when null, so edits to the
            // list come back through onChangeProfileItems; the pager is not observed.
            updateRegistration(1, viewModelListViewModelProfileItems);

        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only bit 4 adds the divider, so a change of view model or items (flags 1 or 2) never
            // adds it a second time.
            ImageBindings.setDividerDecoration(this.list, true);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: an edited items list gives flags 2; 2 & 0x4 = 0 skips the divider, and 2 &
            // 0x7 = 2 rebinds the list with the wrapped adapter.
            ImageBindings.bindRecyclerView(this.list, ImageBindings.wrapAdapter(viewModelListViewModelAdapter), viewModelListViewModelProfileItems, null,null,null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 4 alone matches both masks, so the first pass after construction adds the
            // divider and binds the list.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ProfileServicesViewModel) object, fieldId);
            case 1 :
                return onChangeProfileItems((ObservableArrayList<BillingViewModel>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(ProfileServicesViewModel viewModel) {
        // Registers the view model in slot 0, replacing any earlier one, so its notifications
        // reach onChangeViewModel.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 40 is accepted; any other id returns false.
        if (40 == variableId) {
            setViewModel((ProfileServicesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
