/*
 * Binds a list view model to a FrameLayout holding a progress bar and a RecyclerView. setViewModel
 * watches the model in observable slot 1, and each binding pass registers the model's isLoading
 * flag in slot 0 and its items list in slot 2. A change in any of these sets its dirty bit through
 * onFieldChange and schedules a rebind. The loading flag drives the progress bar's visibility, and
 * the items with their item binding go to bindRecyclerView. Each pass re-reads the model's fields,
 * so replaced observables are registered again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class ProgressListBinding2 extends ListLoadingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout container;

    public ProgressListBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: index 0 is the container, 1 the progress bar and 2 the
        // RecyclerView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ProgressListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots, matching the three cases in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.ProgressBar) bindings[1]
            , (RecyclerView) bindings[2]
            );
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.progressBar.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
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
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 40 is accepted; any other id returns false and changes nothing.
        if (40 == variableId) {
            setViewModel((tv.privara.aca.app.mobile.ui.channels.ChannelsFragment.ChannelsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable tv.privara.aca.app.mobile.ui.channels.ChannelsFragment.ChannelsViewModel ViewModel) {
        // The model is registered before the field is stored, so notifications from it set bit 0x2
        // and trigger a full re-read of its fields.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModel((tv.privara.aca.app.mobile.ui.channels.ChannelsFragment.ChannelsViewModel) object, fieldId);
            case 2 :
                return onChangeItems((androidx.databinding.ObservableArrayList<tv.privara.aca.app.mobile.ui.channels.ChannelItemViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(androidx.databinding.ObservableBoolean Loading, int fieldId) {
        // Only fieldId 0 marks the view dirty. A notification for a specific property id returns
        // false and causes no rebind; the same holds for the other two handlers.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(tv.privara.aca.app.mobile.ui.channels.ChannelsFragment.ChannelsViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItems(androidx.databinding.ObservableArrayList<tv.privara.aca.app.mobile.ui.channels.ChannelItemViewModel> Items, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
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
        boolean loadingBooleanLoading = false;
        tv.privara.aca.app.mobile.ui.channels.ChannelsFragment.ChannelsViewModel viewModel = mViewModel;
        androidx.databinding.ObservableArrayList<tv.privara.aca.app.mobile.ui.channels.ChannelItemViewModel> viewModelItems = null;
        androidx.databinding.ObservableBoolean viewModelLoading = null;
        me.tatarka.bindingcollectionadapter.ItemView viewModelItemBinding = null;

        // The masks are 0xb = full | view model | loading and 0xe = full | view model | items, so
        // a new view model refreshes both parts.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xbL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isLoading
                            viewModelLoading = viewModel.isLoading;
                        }
                        // This runs even when viewModel is null, so slot 0 always follows
                        // whichever flag the current model holds.
                        updateRegistration(0, viewModelLoading);


                        if (viewModelLoading != null) {
                            // The value stays false when either the model or its flag is null, so
                            // toVisibilityFlag then receives false.
                            loadingBooleanLoading = viewModelLoading.get();
                        }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.items
                            viewModelItems = viewModel.items;
                            // read viewModel.itemBinding
                            viewModelItemBinding = viewModel.itemBinding;
                        }
                        updateRegistration(2, viewModelItems);
            }
        }
        // Example: an item added to the list sets only 0x4. Then 0x4 & 0xb is zero, so the
        // progress bar is untouched, and 0x4 & 0xe is nonzero, so the list is rebound.
        if ((dirtyFlags & 0xbL) != 0) {

            this.progressBar.setVisibility(tv.privara.aca.app.mobile.ImageBindings.toVisibilityFlag(loadingBooleanLoading));
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // With a null model, both the item binding and the items are passed on as null.
            tv.privara.aca.app.mobile.ImageBindings.bindRecyclerView(this.recyclerView, tv.privara.aca.app.mobile.ImageBindings.wrapAdapter(viewModelItemBinding), viewModelItems, null, null, null);
        }
    }
}
