/*
 * Binds one history entry to a row of title, channel and start-time text plus an included poster
 * layout. setViewModel or a field change sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock, reads the item from the view
 * model and writes the texts. The included poster binding gets the same view model and is
 * invalidated, checked and executed together with this one, so both bind in the same pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.history.HistoryItemViewModel;
import tv.privara.aca.common.FormatUtils;

public class HistoryItemBinding4 extends HistoryItemBaseBinding2 {

    /**
     * Declares one included layout, history_item_poster_layout, placed inside the view at binding
     * index 0 and mapped to index 4 of the five-slot bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final HistoryBindingBase posterBinding;
    private final android.widget.LinearLayout container;
    private final tv.privara.aca.commonui.widget.CustomCompatTextView titleView;
    private final tv.privara.aca.commonui.widget.CustomCompatTextView channelView;
    private final tv.privara.aca.commonui.widget.CustomCompatTextView timeView;

    /**
     * Bit 0x1 marks a view model change and 0x2 a full invalidation; starting at -1 keeps every
     * bit set until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0
                , new String[]{"history_item_poster_layout"}
                , new int[]{4}
                , new int[]{R.layout.history_item_poster_layout});
    }

    public HistoryItemBinding4(DataBindingComponent bindingComponent, View root)
    {
        // mapBindings walks the inflated tree into five slots: 0 to 3 are the tagged container and
        // text views, and 4 is the included poster binding.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private HistoryItemBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // One local field slot, index 0, used for the observable view model registration.
        super(bindingComponent, root, 1);
        this.posterBinding = ((HistoryBindingBase) bindings[4]);
        // Registers the poster as a child binding so its lifecycle follows this one.
        setContainedBinding(this.posterBinding);
        this.container = ((android.widget.LinearLayout) bindings[0]);
        // Clearing the tags removes the data-binding markers left from inflation; setRootTag then
        // stores this binding on the root.
        this.container.setTag(null);
        this.titleView = ((tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[1]);
        this.titleView.setTag(null);
        this.channelView = ((tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[2]);
        this.channelView.setTag(null);
        this.timeView = ((tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[3]);
        this.timeView.setTag(null);
        setRootTag(root);
        // Forces the first pass to bind every view even before a view model is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this)
        {
            if (mDirtyFlags != 0)
            {
                return true;
            }
        }

        // A pending change in the included poster also counts, so callers that flush bindings
        // cover both layouts.
        if (this.posterBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll()
    {
        synchronized(this)
        {
            mDirtyFlags = 0x2L;
        }
        // Cascades the invalidation so the poster rebinds in the same pass.
        this.posterBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        boolean variableSet = true;
        // Only variable id 30 is accepted; any other id returns false so the caller knows this
        // binding ignored it.
        if (30 == variableId)
        {
            setViewModel((HistoryItemViewModel)variable);
        }
        else
        {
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
                // Local field 0 is the view model registered in setViewModel; changes from any
                // other slot are ignored.
                return onChangeViewModel((HistoryItemViewModel)object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(HistoryItemViewModel ViewModel, int fieldId)
    {
        // Only field id 0 dirties the binding; returning false for other ids means no rebind is
        // requested.
        if (fieldId == 0)
        {
            synchronized(this)
            {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized(this)
        {
            // Copying and clearing under the lock lets changes that arrive during this pass set
            // fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        HistoryItemViewModel viewModel = this.mViewModel;
        java.lang.String viewModelItemName = null;
        long viewModelItemStartTime = 0l;
        java.lang.String viewModelItemStartTimeText = null;
        java.lang.String viewModelItemChannelName = null;
        tv.privara.aca.api.model.HistoryItem viewModelItem = null;

        // Mask 0x3 covers both the view model bit and the full-invalidation bit, so either one
        // reruns all reads.
        if ((dirtyFlags & 0x3L) != 0)
        {
            if (viewModel != null) {
                // read item
                viewModelItem = viewModel.getItem();
            }


            // With no view model or no item, the title and channel bind as null and the time text
            // is formatted from a start time of 0.
            if (viewModelItem != null) {
                // read item.startTime
                viewModelItemStartTime = viewModelItem.getStartTime();
                // read item.name
                viewModelItemName = viewModelItem.getName();
                // read item.channelName
                viewModelItemChannelName = viewModelItem.getChannelName();
            }


                // read FormatUtils.formatDateTime(item.startTime)
                viewModelItemStartTimeText = FormatUtils.formatDateTime(viewModelItemStartTime);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The poster receives the whole view model, not just the item.
            this.posterBinding.setModel(viewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelItemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.channelView, viewModelItemChannelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeView, viewModelItemStartTimeText);
        }
        // Runs the poster's pending bindings within this pass, after its model was set above.
        ViewDataBinding.executeBindingsOn(posterBinding);
    }
    public void setViewModel(HistoryItemViewModel ViewModel) {
        // Moves the observer from any previous view model to this one on slot 0, so changes to the
        // new object reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 30 changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(30);
        super.requestRebind();
    }
}
