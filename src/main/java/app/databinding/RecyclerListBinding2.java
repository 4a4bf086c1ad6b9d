/*
 * Shows a list view model in a FrameLayout that holds a progress bar and a RecyclerView. The model
 * is watched in observable slot 1; each binding pass reads its isLoading flag and items list and
 * registers them in slots 0 and 2. A change to the model, the flag or the list sets a dirty bit
 * and schedules a rebind. The loading flag sets the progress bar's visibility, and the items list
 * with its item binding is handed to bindRecyclerView.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerListBinding2 extends ListLoadingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout container;

    public RecyclerListBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: the container at index 0, the progress bar at 1 and the
        // RecyclerView at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RecyclerListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 3 covers the loading flag, the view model and the items list.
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
        // Id 40 is the only variable this binding accepts; other ids return false.
        if (40 == variableId) {
            setViewModel((tv.privara.aca.app.mobile.ui.channels.ChannelsFragment.ChannelsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable tv.privara.aca.app.mobile.ui.channels.ChannelsFragment.ChannelsViewModel ViewModel) {
        // Watching the model in slot 1 means a fieldId 0 notification from it sets 0x2 and makes
        // the next pass re-read both isLoading and items.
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
        // Only whole-object notifications (fieldId 0) set a bit and return true; any other fieldId
        // is ignored.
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

        // 0xf covers every bit, so nothing is read when the flags are clear.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb joins full refresh, view model and loading, so the loading flag is re-read when
            // any of them is set.
            if ((dirtyFlags & 0xbL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isLoading
                            viewModelLoading = viewModel.isLoading;
                        }
                        // This re-registers slot 0 on each such pass, so it always tracks the flag
                        // of the current model, even when that model is null.
                        updateRegistration(0, viewModelLoading);


                        if (viewModelLoading != null) {
                            // A null model or null flag leaves this false.
                            loadingBooleanLoading = viewModelLoading.get();
                        }
            }
            // 0xe joins full refresh, view model and items; a change to the list alone re-reads
            // the items without touching the loading flag.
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
        // Example: toggling isLoading sets 0x1. Then 0x1 & 0xb is nonzero, so the visibility
        // updates, and 0x1 & 0xe is zero, so the list is not rebound.
        if ((dirtyFlags & 0xbL) != 0) {

            this.progressBar.setVisibility(tv.privara.aca.app.mobile.ImageBindings.toVisibilityFlag(loadingBooleanLoading));
        }
        if ((dirtyFlags & 0xeL) != 0) {

            tv.privara.aca.app.mobile.ImageBindings.bindRecyclerView(this.recyclerView, tv.privara.aca.app.mobile.ImageBindings.wrapAdapter(viewModelItemBinding), viewModelItems, null, null, null);
        }
    }
}
