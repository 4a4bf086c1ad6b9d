/*
 * Binds a ListViewModel to a progress bar and a RecyclerView: the model's loading
 * ObservableBoolean drives the progress bar's visibility, and its items list and pager feed an
 * adapter set on the RecyclerView. Three local slots track changes, loading in 0, the model in 1
 * and its items in 2, setting dirty bits 0x1, 0x2 and 0x4, while invalidateAll sets 0x8.
 * executeBindings re-registers the loading and items observables from the current model and
 * refreshes only the parts whose mask matches.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.util.ListViewModel;
import tv.privara.aca.app.mobile.ImageBindings;

public class ProgressListBinding4 extends ProgressRecyclerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout mRoot;

    public ProgressListBinding4(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ProgressListBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (ProgressBar) bindings[1]
            , (RecyclerView) bindings[2]
            );
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        this.progress.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Only variable id 40 is accepted, and it sets the list model; other ids return false.
        if (40 == variableId) {
            setAdapter((ListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(ListViewModel Adapter) {
        // The model itself is observed in slot 1, so a field-0 change on it also re-reads loading,
        // items and pager.
        updateRegistration(1, Adapter);
        this.mAdapter = Adapter;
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
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeAdapter((ListViewModel) object, fieldId);
            case 2 :
                return onChangeAdapterItems((ObservableArrayList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdapter(ListViewModel Adapter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdapterItems(ObservableArrayList Items, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // A change to the items list sets only 0x4, which reruns the RecyclerView
                    // binding but leaves the progress bar alone.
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
        int AdapterLoadingInteger = 0;
        ListViewModel Adapter = mAdapter;
        ObservableArrayList AdapterItems = null;
        boolean AdapterLoading = false;
        ObservableBoolean AdapterLoadingObservableBoolean = null;
        me.tatarka.bindingcollectionadapter.ItemView AdapterPager = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // Mask 0xb is loading, model or invalidate; with no model or no loading field, false
            // is passed to toVisibilityFlag.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (Adapter != null) {
                        // read Adapter.loading
                        AdapterLoadingObservableBoolean = Adapter.loading;
                    }
                    // Registering the current loading observable in slot 0, or null when absent,
                    // keeps slot 0 pointing at the field of the model now bound.
                    updateRegistration(0, AdapterLoadingObservableBoolean);

                if (AdapterLoadingObservableBoolean != null) {
                    // read Adapter.loading.get()
                    AdapterLoading = AdapterLoadingObservableBoolean.get();
                }


                    // read Adapter.loading.get() ? View.VISIBLE : View.GONE
                    AdapterLoadingInteger = ImageBindings.toVisibilityFlag(AdapterLoading);
            }
            // Mask 0xe is model, items or invalidate. Example: an item is added, setting 0x4; 0xe
            // matches, so items and pager are re-read and rebound, while 0xb does not match and
            // the progress bar is skipped.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (Adapter != null) {
                        // read Adapter.items
                        AdapterItems = Adapter.items;
                        // read Adapter.pager
                        AdapterPager = Adapter.pager;
                    }
                    // Slot 2 follows the current items list, so replacing the model moves the list
                    // listener to the new list.
                    updateRegistration(2, AdapterItems);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {

            this.progress.setVisibility(AdapterLoadingInteger);
        }
        // Only invalidateAll sets 0x8, so the divider decoration is applied on a full pass, such
        // as the first one, and not on later item or loading changes.
        if ((dirtyFlags & 0x8L) != 0) {

            ImageBindings.setDividerDecoration(this.recyclerView, false);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The pager goes through wrapAdapter first; null items or pager from a missing model
            // are passed on unchanged.
            ImageBindings.bindRecyclerView(this.recyclerView, ImageBindings.wrapAdapter(AdapterPager), AdapterItems, null, null, null);
        }
    }

}
