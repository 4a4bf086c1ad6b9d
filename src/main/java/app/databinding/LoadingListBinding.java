/*
 * Binds a loading indicator and a RecyclerView to a ChannelServiceList view model, which is read
 * as a ListViewModel through the inherited viewModel field. The loading flag drives the progress
 * bar's visibility, and the items list together with the view model's pager drives the list
 * adapter. Slots 0, 1 and 2 observe the loading flag, the view model and its items, setting bits
 * 1, 2 and 4 of mDirtyFlags, while bit 8 marks a full invalidation. executeBindings snapshots the
 * bits and redoes only the updates whose inputs changed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.util.ListViewModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.subscription.packages.services.ChannelServiceItem;
import tv.privara.aca.app.mobile.ui.subscription.packages.services.ChannelServiceList;

public class LoadingListBinding extends ProgressListBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout loadingContainer;
    // [0] viewModel.loading : ObservableBoolean
    // [1] viewModel : ChannelServiceList
    // [2] viewModel.items : ObservableArrayList<ChannelServiceItem>
    private long mDirtyFlags = -1;

    public LoadingListBinding(DataBindingComponent bindingComponent, View root) {
        // Three mapped views: slot 0 is the container, slot 1 the progress bar and slot 2 the
        // recycler view, and the last two are handed to the superclass as loading and list.
        this(bindingComponent, root,  ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LoadingListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
                  , (ProgressBar) bindings[1], (RecyclerView) bindings[2]);
        this.loadingContainer = ((LinearLayout) bindings[0]);
        this.loadingContainer.setTag(null);
        this.loading.setTag(null);
        this.list.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Slot 2 handler for the items list: field id 0 sets bit 4 and returns true; other ids return
     * false.
     */
    private boolean onChangeItems(ObservableArrayList<ChannelServiceItem> items, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 4L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 0 handler for the loading flag, setting bit 1.
     */
    private boolean onChangeLoading(ObservableBoolean loading, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 1 handler for the view model, setting bit 2.
     */
    private boolean onChangeViewModel(ChannelServiceList viewModel, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 2L;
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
        // The view model is read through its ListViewModel type, which supplies the loading, items
        // and pager fields used below.
        ListViewModel viewModel = this.viewModel;
        // Stays false when there is no view model or loading field, and in that case false is what
        // reaches toVisibilityFlag.
        boolean viewModelListViewModelLoadingIsLoadingVisibilityBooleanTrue = false;
        ObservableBoolean viewModelListViewModelLoading = null;
        ObservableArrayList<ChannelServiceItem> viewModelListViewModelItems = null;
        me.tatarka.bindingcollectionadapter.ItemView viewModelListViewModelAdapter = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xb is bits 8, 2 and 1: the loading flag is reread on full invalidation, a new
            // view model or a loading change.
            if ((dirtyFlags & 0xbL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelListViewModelLoading = viewModel.loading;
                    }
                // Re-targets slot 0 to the current loading flag, or clears it when null, so later
                // flips come back through onChangeLoading.
                updateRegistration(0, viewModelListViewModelLoading);


                    if (viewModelListViewModelLoading != null) {
                        // read viewModel.loading.get()
                        viewModelListViewModelLoadingIsLoadingVisibilityBooleanTrue = viewModelListViewModelLoading.get();
                    }
            }
            // Mask 0xe is bits 8, 4 and 2. Example: an items change gives flags 4; 4 & 0xb = 0
            // leaves the progress bar alone, while 4 & 0xe = 4 rereads items and pager and rebinds
            // the list.
            if ((dirtyFlags & 0xeL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.items
                        viewModelListViewModelItems = viewModel.items;
                        // read viewModel.itemBinding
                        viewModelListViewModelAdapter = viewModel.pager;
                    }
                // Only the items list is observed here. The pager is read but not watched, so a
                // new pager is picked up only when some bit in 0xe is set.
                updateRegistration(2, viewModelListViewModelItems);

            }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {

            this.loading.setVisibility(ImageBindings.toVisibilityFlag(viewModelListViewModelLoadingIsLoadingVisibilityBooleanTrue));
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The pager is wrapped by ImageBindings.wrapAdapter before being passed with the
            // items; the three trailing arguments are null.
            ImageBindings.bindRecyclerView(this.list, ImageBindings.wrapAdapter(viewModelListViewModelAdapter), viewModelListViewModelItems, null,null,null);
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
            // Bit 8 alone is enough after a full invalidation, since every mask in executeBindings
            // includes it.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModel((ChannelServiceList) object, fieldId);
            case 2 :
                return onChangeItems((ObservableArrayList<ChannelServiceItem>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(ChannelServiceList viewModel) {
        // Registers the view model in slot 1, replacing any earlier one, so its notifications
        // reach onChangeViewModel.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 40 is accepted; other ids return false.
        if (40 == variableId) {
            setViewModel((ChannelServiceList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
