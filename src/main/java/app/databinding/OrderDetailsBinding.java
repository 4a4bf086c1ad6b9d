/*
 * Shows DetailOrderModel items from the bound list model in a RecyclerView, with a message view
 * shown when the list is empty. The bound object is observed as field 0 and its items list as
 * field 1. Replacing the object or changing the list therefore schedules executeBindings, which
 * rebinds the list and the empty-message visibility. The layout manager and the divider decoration
 * are set only on a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.util.LegacyListViewModel;
import tv.privara.aca.api.model.DetailOrderModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.costs.OrderItemAdapter;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class OrderDetailsBinding extends RecyclerListBinding3  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are reached only by id; the three slots (root frame, recycler view, empty message)
     * come from the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final CustomCompatTextView mboundView2;

    public OrderDetailsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private OrderDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: the list model and its items list.
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (CustomCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            // Flag 2 lets the layout manager and divider be set; mask 0x7 also contains it, so the
            // list and the message are bound too.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 40 is the variable id that setViewModel notifies; other ids return false.
        if (40 == variableId) {
            setViewModel((OrderItemAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable OrderItemAdapter ViewModel) {
        // Observing the model as field 0 lets a change notification with fieldId 0 mark it dirty
        // through onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((OrderItemAdapter) object, fieldId);
            case 1 :
                // The cast is unchecked; field 1 is registered only with the model's items list,
                // in executeBindings.
                return onChangeOrders((ObservableArrayList<DetailOrderModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(OrderItemAdapter ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeOrders(ObservableArrayList<DetailOrderModel> Orders, int fieldId) {
        switch (fieldId) {
            // A list change reported with fieldId 0 sets 0x2, which makes the next pass re-read
            // emptiness and rebind the RecyclerView.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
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
        // viewModel.orders.isEmpty()
        boolean ordersEmpty = false;
        // viewModel.orders
        ObservableArrayList<DetailOrderModel> orders = null;
        // viewModel.pager
        me.tatarka.bindingcollectionadapter.ItemView viewModelPager = null;
        // viewModel
        LegacyListViewModel viewModel = mViewModel;

        // Mask 0x7 covers all three flags, so every pass reads the model's items and pager again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.orders
                    orders = viewModel.items;
                    // read viewModel.pager
                    viewModelPager = viewModel.pager;
                }

            // Re-registering field 1 moves the list observer to the current items list, or removes
            // it when there is no model.
            updateRegistration(1, orders);


            // A null list leaves ordersEmpty false, so the empty message gets
            // toVisibilityFlag(false) rather than the empty-list state.
            if (orders != null) {
                // read viewModel.orders.isEmpty()
                ordersEmpty = orders.isEmpty();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView2.setVisibility(ImageBindings.toVisibilityFlag(ordersEmpty));
            // The items and the pager item view go to ImageBindings.bindRecyclerView, and the
            // three trailing arguments are passed as null.
            ImageBindings.bindRecyclerView(this.recyclerView, ImageBindings.wrapAdapter(viewModelPager), orders, null, null, null);
        }
        // Flag 2 is set only by invalidateAll, so the linear layout manager and the divider
        // decoration are applied once per full invalidation, not on each list change.
        if ((dirtyFlags & 0x4L) != 0) {

            ImageBindings.setLayoutManager(this.recyclerView, me.tatarka.bindingcollectionadapter.LayoutManagers.linear());
            ImageBindings.setDividerDecoration(this.recyclerView, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.orders
        flag 2 (0x4L): android.databinding.implicit.unique
    flag mapping end*/
}
