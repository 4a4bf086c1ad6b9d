/*
 * Binds a history entry to a row with a title label, a year label and an included poster layout
 * that is handed the same view model. setHistoryItem, or a whole-object change from the registered
 * model, raises bit 0x1. invalidateAll raises bit 0x2 and also invalidates the nested poster
 * binding. executeBindings clears the bits under the lock, updates the title, the year text and
 * the year's visibility when either bit is set, and then always flushes the nested binding.
 * hasPendingBindings reports work if either binding has some.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.HistoryItem;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.history.HistoryItemViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class HistoryItemBinding extends HistoryItemBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_IDS;

    private long dirtyFlags = -1L;

    private final HistoryBindingBase posterBinding;
    @NonNull
    private final LinearLayout rootLayout;
    private final CustomCompatTextView titleView;
    private final CustomCompatTextView yearView;

    static {
        // Four views are mapped. The root at index 0 includes the poster layout, whose binding
        // lands at index 3.
        INCLUDES = new ViewDataBinding.IncludedLayouts(4);
        INCLUDES.setIncludes(0, new String[]{"history_item_poster_layout"},
                new int[]{3},
                new int[]{R.layout.history_item_poster_layout});
        VIEW_IDS = null;
    }

    public HistoryItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                 bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
    }

    private HistoryItemBinding(DataBindingComponent bindingComponent, View root, Object[] models) {
        super(bindingComponent, root, 1);
        this.posterBinding = (HistoryBindingBase) models[3];
        // Marking the poster binding as contained makes its rebind requests go through this
        // binding.
        setContainedBinding(this.posterBinding);
        this.rootLayout = (LinearLayout) models[0];
        this.rootLayout.setTag(null);
        this.titleView = (CustomCompatTextView) models[1];
        this.titleView.setTag(null);
        this.yearView = (CustomCompatTextView) models[2];
        this.yearView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeHistoryItem(@NonNull HistoryItemViewModel historyItemViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        HistoryItemViewModel historyItem = this.viewModel;
        // Bit 0x1 (model set or changed) or bit 0x2 (full invalidation) triggers the update.
        long itemDirty = dirtyFlags & 0x3L;
        boolean hasYear = false;
        String dataName = null;
        String historyItemYear;
        if (itemDirty != 0L) {
            boolean itemHasYear;
            HistoryItem data;
            if (historyItem != null) {
                itemHasYear = historyItem.hasYear();
                data = historyItem.getItem();
            } else {
                data = null;
                itemHasYear = false;
            }
            // Without an item the year stays 0, so the label text becomes "0". Visibility still
            // follows hasYear, which is false for a null model, so the label is hidden.
            int year = 0;
            if (data != null) {
                dataName = data.getName();
                year = data.getYear();
            }
            historyItemYear = String.valueOf(year);
            hasYear = itemHasYear;
        } else {
            historyItemYear = null;
        }

        if (itemDirty != 0L) {
            // The poster binding receives the model here. Its own views are updated by
            // executeBindingsOn below.
            this.posterBinding.setModel(historyItem);

            TextViewBindingAdapter.setText(this.titleView, dataName);
            // Visibility comes from the model's hasYear, not from the year value, so the two are
            // decided independently.
            this.yearView.setVisibility(ImageBindings.toVisibilityFlag(hasYear));

            TextViewBindingAdapter.setText(this.yearView, historyItemYear);
        }
        // Runs outside the dirty check, so the poster binding's pending changes are applied even
        // when this binding has nothing new.
        executeBindingsOn(this.posterBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // The nested binding can have work queued while this one is clean.
        if (this.posterBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 alone is enough, because the 0x3 mask covers both reasons to rebind.
            dirtyFlags = 0x2L;
        }
        // The included layout is invalidated as well, so a full rebind also refreshes the poster.
        this.posterBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId,
                               @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 30 maps to setHistoryItem. Other ids return false.
        if (30 == variableId) {
            setHistoryItem((HistoryItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHistoryItem(@Nullable HistoryItemViewModel historyItem) {
        // Registers in slot 0 so that whole-object changes of the model reach onChangeHistoryItem
        // through onFieldChange.
        updateRegistration(0, historyItem);
        this.viewModel = historyItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeHistoryItem((HistoryItemViewModel) object, fieldId);
    }

}
