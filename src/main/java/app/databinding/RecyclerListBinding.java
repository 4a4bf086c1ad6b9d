/*
 * Binds a list view model to a screen of title, progress bar, empty-state text and recycler view.
 * Three observables are watched: the loading flag, the view model itself and its item list, each
 * on its own local slot and each setting its own dirty bit. executeBindings takes the bits, and
 * each group of views is rebound only when a bit it depends on is set, so a loading toggle touches
 * only the progress bar and list visibility.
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

import me.tatarka.bindingcollectionadapter.ItemView;
import tv.privara.aca.app.mobile.ui.myprofile.ListViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public class RecyclerListBinding
        extends RecyclerListBaseBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 0x1 loading flag, 0x2 view model replaced or changed, 0x4 item list changed, 0x8 view
     * model field id 79, 0x10 full invalidation; -1 keeps all set until the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout container;
    private final CustomCompatTextView titleView;
    private final ProgressBar progressBar;
    private final CustomCompatTextView emptyView;

    public RecyclerListBinding(DataBindingComponent bindingComponent, View root)
    {
        // Five tagged views in layout order: 0 container, 1 title, 2 progress bar, 3 empty text, 4
        // recycler view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private RecyclerListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // Three local slots: 0 the loading flag, 1 the view model, 2 the item list. The recycler
        // view goes to the base class, so its tag is cleared below through the inherited field.
        super(bindingComponent, root, 3, (NotFocusableRecyclerView) bindings[4]);
        container = (LinearLayout) bindings[0];
        container.setTag(null);
        titleView = (CustomCompatTextView) bindings[1];
        titleView.setTag(null);
        progressBar = (ProgressBar) bindings[2];
        progressBar.setTag(null);
        emptyView = (CustomCompatTextView) bindings[3];
        emptyView.setTag(null);
        recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Only the full-invalidation bit is set, and every mask in executeBindings includes
            // 0x10, so all views rebind.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        boolean variableSet = true;
        // Only variable id 40 is accepted; any other id returns false.
        if (40 == variableId) {
            setViewModel((ListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        switch (localFieldId)
        {
            case 0:
                // The cast for each slot must match what executeBindings and setViewModel
                // registered there.
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModel((ListViewModel) object, fieldId);
            case 2:
                return onChangeItems((ObservableArrayList) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLoading(ObservableBoolean loading, int fieldId)
    {
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(ListViewModel ViewModel, int fieldId)
    {
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Field id 79 only reruns the empty-state check, since bit 0x8 appears only in the 0x1A
        // and 0x1F masks.
        if (fieldId == 79)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItems(ObservableArrayList items, int fieldId)
    {
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0L;
        synchronized (this)
        {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // loadingInverseH is the negated loading flag, used to show the list exactly when the
        // progress bar is hidden.
        boolean loadingInverseH = false;
        ObservableBoolean loadingPrg = null;
        ListViewModel viewModel = mViewModel;
        String viewModelTitle = null;
        boolean viewModelLoading = false;
        ObservableArrayList itemsNull = null;
        boolean viewModelIsEmptyState = false;
        ItemView pagerPager = null;
        // 0x1F is the union of every bit, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1FL) != 0L)
        {
            if ((dirtyFlags & 0x12L) != 0L) {
                viewModelTitle = (viewModel != null ? viewModel.title : null);
            }
            // Example: listLoading flipping to true sets 0x1, so only this block and its matching
            // setter run; the progress bar gets the flag for true and the recycler view the flag
            // for false.
            if ((dirtyFlags & 0x13L) != 0L)
            {
                loadingPrg = viewModel != null ? viewModel.listLoading : null;
                // Re-registering on each pass follows the view model's current listLoading object;
                // a null view model registers null, leaving the slot unobserved.
                updateRegistration(0, loadingPrg);
                viewModelLoading = loadingPrg != null ? loadingPrg.get() : false;
                loadingInverseH = !viewModelLoading;
            }
            if ((dirtyFlags & 0x1AL) != 0L) {
                // With no view model the empty state reads false, and the empty text gets the flag
                // for false.
                viewModelIsEmptyState = viewModel != null ? viewModel.isEmptyState() : false;
            }
            // The pager is read only here, so it is rebound only together with the item list.
            if ((dirtyFlags & 0x16L) != 0L)
            {
                ObservableArrayList viewModelItems = null;
                if (viewModel != null)
                {
                    ObservableArrayList viewModelPagerItems = viewModel.items;
                    pagerPager = viewModel.pager;
                    viewModelItems = viewModelPagerItems;
                }
                // Slot 2 observes the current item list, so changes to its contents set 0x4 and
                // rebind the recycler view.
                updateRegistration(2, viewModelItems);
                itemsNull = viewModelItems;
            }
        }
        if ((dirtyFlags & 0x12L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
        }
        if ((dirtyFlags & 0x13L) != 0L)
        {
            this.progressBar.setVisibility(tv.privara.aca.app.mobile.ImageBindings.toVisibilityFlag(viewModelLoading));
            this.recyclerView.setVisibility(tv.privara.aca.app.mobile.ImageBindings.toVisibilityFlag(loadingInverseH));
        }
        if ((dirtyFlags & 0x1AL) != 0L) {
            this.emptyView.setVisibility(tv.privara.aca.app.mobile.ImageBindings.toVisibilityFlag(viewModelIsEmptyState));
        }
        if ((dirtyFlags & 0x16L) != 0L)
        {
            // Passes the wrapped pager and the items, with null for the three remaining arguments.
            tv.privara.aca.app.mobile.ImageBindings.bindRecyclerView(this.recyclerView, tv.privara.aca.app.mobile.ImageBindings.wrapAdapter(pagerPager), itemsNull, null, null, null);
        }
    }

    @Override
    public void setViewModel(ListViewModel ViewModel)
    {
        // Slot 1 follows the new view model, so its own property notifications reach
        // onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this)
        {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
}
