/*
 * Binds a titled list section, where the view model's title, loading flag, empty-state check, item
 * pager and observable item list drive a title view, a progress bar, an action view and a recycler
 * view held by the base class. Three local field slots are observed: 0 for the loading
 * ObservableBoolean, 1 for the view model and 2 for the item list, each setting its own dirty bit.
 * Bit 0x8 marks a change reported under field id 79, and 0x10 a full invalidation. executeBindings
 * maps each group of bits to only the views that depend on them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import me.tatarka.bindingcollectionadapter.ItemView;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.myprofile.ListViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public class SectionBindingImpl extends NotFocusableListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mRoot;
    @NonNull
    private final CustomCompatTextView mTitleView;
    @NonNull
    private final ProgressBar mProgressBar;
    @NonNull
    private final CustomCompatTextView mActionView;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SectionBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed slots are reserved, and the recycler view at index 4 is handed to the
        // base class, which holds it as recyclerView.
        super(bindingComponent,
                root,
                3,
                (NotFocusableRecyclerView) bindings[4]);

        // initialize components
        mRoot = (LinearLayout) bindings[0];
        mRoot.setTag(null);
        mTitleView = (CustomCompatTextView) bindings[1];
        mTitleView.setTag(null);
        mProgressBar = (ProgressBar) bindings[2];
        mProgressBar.setTag(null);
        mActionView = (CustomCompatTextView) bindings[3];
        mActionView.setTag(null);
        recyclerView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask in executeBindings, so invalidation refreshes all four
            // groups of views.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected boolean onFieldChange(int localFieldId,
                                    Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFlagChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onViewModelChanged((ListViewModel) object, fieldId);
            case 2 :
                return onListChanged((ObservableArrayList) object, fieldId);
        }
        return false;

    }

    @SuppressWarnings("deprecation")
    private boolean onFlagChanged(ObservableBoolean oViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            // A loading toggle sets 0x1, inside only the 0x13 mask, so only progress bar and list
            // visibility change.
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private boolean onViewModelChanged(ListViewModel newViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 79) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private boolean onListChanged(ObservableArrayList oListObject, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // An item list change sets 0x4, which matches only the 0x16 mask, so the recycler
                // view is rebound without touching the title or visibility.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void executeBindings() {
        // binding variables
        long dirtyFlags;
        String title = null;
        boolean loading = false;
        boolean visibleList = false;
        ItemView arrayAdapterAdapter = null;
        ObservableArrayList list = null;
        boolean isEmptyState = false;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the view model once from the base class field so every group below uses the same
        // instance.
        ListViewModel localViewModel = viewModel;

        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x12L) != 0) {

                    if (localViewModel != null) {
                        title = localViewModel.title;
                    }
            }
            if ((dirtyFlags & 0x13L) != 0) {

                    // Re-registering slot 0 on each view model change moves observation to the new
                    // view model's loading flag; a null view model passes null here.
                    ObservableBoolean OLoading = localViewModel != null ? localViewModel.listLoading : null;
                    updateRegistration(0, OLoading);

                // visibleList is set to the inverse of loading, so the progress bar and recycler
                // view receive opposite flags; a null view model or flag leaves loading false.
                if (OLoading != null) {
                    // read viewModel.loading2.get()
                    loading = OLoading.get();
                }

                // read !viewModel.loading2.get()
                visibleList = !loading;
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (localViewModel != null) {
                        isEmptyState = localViewModel.isEmptyState();
                    }
            }
            if ((dirtyFlags & 0x16L) != 0) {

                    if (localViewModel != null) {
                        // read viewModel.pager
                        ItemView oPagerGet = localViewModel.pager;
                        arrayAdapterAdapter = oPagerGet;
                        // read viewModel.items
                        list = localViewModel.items;
                    }

                // Registering the current list in slot 2 means later changes to its contents reach
                // onListChanged and set 0x4.
                updateRegistration(2, list);
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(mTitleView, title);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            mProgressBar.setVisibility(ImageBindings.toVisibilityFlag(loading));
            recyclerView.setVisibility(ImageBindings.toVisibilityFlag(visibleList));
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            mActionView.setVisibility(ImageBindings.toVisibilityFlag(isEmptyState));
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // Rebinds the recycler with the wrapped pager and the list; with a null view model
            // both are null.
            ImageBindings.bindRecyclerView(recyclerView, ImageBindings.wrapAdapter(arrayAdapterAdapter), list, null, null, null);
        }
    }

    public void setViewModel(@Nullable ListViewModel ViewModel) {
        // Slot 1 observes the view model itself, so its property changes reach onViewModelChanged.
        updateRegistration(1, ViewModel);

        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Announces the change under the same id setVariable accepts for the view model.
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (40 == variableId) {
            setViewModel((ListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

}
