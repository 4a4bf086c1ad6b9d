/*
 * Binds a section header layout to a VodOrdersFragment: a title, a search view with a click
 * listener and visibility from isSearchVisible(), and a progress bar and recycler view driven by
 * the fragment's listLoading flag. The list is bound to the fragment's items with its pager as
 * item source. The fragment is observed in slot 2, listLoading in slot 0 and items in slot 1; each
 * change sets one dirty bit, and executeBindings tests mask combinations of those bits to update
 * only the views that depend on them. A report of property 79 from the fragment only re-reads
 * search visibility.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ObservableArrayList;

import me.tatarka.bindingcollectionadapter.ItemView;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.mediaitem.MediaItemViewModel;
import tv.privara.aca.app.mobile.ui.vodorders.VodOrdersFragment;

public class SectionHeaderBinding extends CategoryListBaseBinding  {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by ID; mapBindings fills all five slots from the layout's bound
     * views.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    private final tv.privara.aca.commonui.widget.CustomCompatTextView mboundView1;
    private final android.widget.ProgressBar mboundView2;
    private final android.widget.LinearLayout mboundView4;
    // listeners
    private HeaderClickListener mViewModelOnSearchClickA;

    public SectionHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SectionHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed slots: 0 for listLoading, 1 for items, 2 for the fragment itself;
        // bindings[3] is the recycler view kept by CategoryListBaseBinding.
        super(bindingComponent, root, 3
                , (tv.privara.aca.commonui.widget.NotFocusableRecyclerView) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 alone is enough, as every mask tested in executeBindings (0x14, 0x15,
                // 0x16, 0x1c, 0x1f) includes it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only variable ID 40 is accepted; any other ID returns false.
            if (40 == variableId) {
                setViewModel((VodOrdersFragment) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setViewModel(VodOrdersFragment ViewModel) {
        // Registering the fragment in slot 2 routes its property changes to onChangeViewModel,
        // replacing any earlier registration in that slot.
        updateRegistration(2, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in every mask, so a new fragment refreshes every view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelItems((ObservableArrayList<MediaItemViewModel>) object, fieldId);
            case 2 :
                return onChangeViewModel((VodOrdersFragment) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.databinding.ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItems(ObservableArrayList<MediaItemViewModel> ViewModelItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(VodOrdersFragment ViewModel, int fieldId) {
        // fieldId 0 marks the whole fragment changed (bit 0x4); property 79 sets only bit 0x8,
        // which only mask 0x1c tests, so just search visibility is recomputed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes made during binding schedule another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGTitle = null;
        androidx.databinding.ObservableBoolean viewModelLoading2 = null;
        ObservableArrayList<MediaItemViewModel> viewModelItems = null;
        boolean androidxDatabindingObservableFieldsSafeUnboxViewModelLoading2 = false;
        HeaderClickListener viewModelOnSearchClickA = null;
        boolean viewModelLoading2ViewVISIBLEViewGONE1 = false;
        VodOrdersFragment viewModel = this.viewModel;
        ItemView viewModelChannelSource = null;
        boolean viewModelSearchVisible = false;

        // 0x1f is the union of all five bits, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Title and search listener depend only on the fragment (0x4) or invalidate-all
            // (0x10); with a null fragment both stay null, clearing the text and removing the
            // listener.
            if ((dirtyFlags & 0x14L) != 0 && viewModel != null) {

                    // read viewModel::onSearchClick
                    HeaderClickListener listener = mViewModelOnSearchClickA;
                    if (listener == null) {
                        listener = new HeaderClickListener();
                        mViewModelOnSearchClickA = listener;
                    }
                    // For a non-null fragment setValue returns the cached listener itself, now
                    // pointing at this fragment.
                    viewModelOnSearchClickA = listener.setValue(viewModel);


                    // read viewModel.title
                    viewModelGTitle = viewModel.title;
            }
            // Mask 0x15: loading changed, fragment changed, or invalidate-all.
            if ((dirtyFlags & 0x15L) != 0) {

                    // read viewModel.loading
                    viewModelLoading2 = (viewModel != null) ? viewModel.listLoading : null;
                    // Slot 0 now follows the current fragment's listLoading, or nothing if there
                    // is no fragment.
                    updateRegistration(0, viewModelLoading2);

                    // A null flag counts as not loading, so the progress bar gets false and the
                    // list true.
                    androidxDatabindingObservableFieldsSafeUnboxViewModelLoading2 = (viewModelLoading2 != null) ? viewModelLoading2.get() : false;
                    viewModelLoading2ViewVISIBLEViewGONE1 = !androidxDatabindingObservableFieldsSafeUnboxViewModelLoading2;
            }
            if ((dirtyFlags & 0x16L) != 0) {

                    // read viewModel.items and viewModel.channelSource
                    if (viewModel != null) {
                        // items and pager are read together because the list binding needs both;
                        // with no fragment both stay null.
                        viewModelItems = viewModel.items;
                        viewModelChannelSource = viewModel.pager;
                    }
                    // Observing the list in slot 1 makes list changes set bit 0x2 and rebind the
                    // recycler view.
                    updateRegistration(1, viewModelItems);
            }
            // Re-read when the fragment changes or reports property 79; with no fragment it stays
            // false.
            if ((dirtyFlags & 0x1cL) != 0 && viewModel != null) {

                    viewModelSearchVisible = viewModel.isSearchVisible();
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelGTitle);
            // Passing null removes any earlier listener when no fragment is bound.
            this.mboundView4.setOnClickListener(viewModelOnSearchClickA);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // The progress bar gets the loading value and the recycler view its inverse, so the
            // two always receive opposite values.
            this.mboundView2.setVisibility(ImageBindings.toVisibility(androidxDatabindingObservableFieldsSafeUnboxViewModelLoading2));
            this.recyclerView.setVisibility(ImageBindings.toVisibility(viewModelLoading2ViewVISIBLEViewGONE1));
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.mboundView4.setVisibility(ImageBindings.toVisibility(viewModelSearchVisible));
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // Runs when items, the fragment or everything is dirty; the pager is wrapped by
            // ImageBindings.wrapAdapter and the last three arguments are null.
            ImageBindings.bindRecyclerView(this.recyclerView, ImageBindings.wrapAdapter(viewModelChannelSource), viewModelItems, null, null, null);
        }
    }
    // Listener Stub Implementations
    public static class HeaderClickListener implements android.view.View.OnClickListener{
        private VodOrdersFragment value;
        public HeaderClickListener setValue(VodOrdersFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the caller attach no listener instead of one
            // whose onClick has no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click, with the clicked view, to the fragment's onSearchClick.
            this.value.onSearchClick(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.items
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): viewModel property 79
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
