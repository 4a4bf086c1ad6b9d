/*
 * Binds a history item view model to a row with a title, a season-and-episode line and an included
 * poster layout. The poster layout is a child binding: invalidation, pending checks and execution
 * are passed on to it, and each pass hands it the same view model. Only the view model itself is
 * observed, at local id 0. Any change to it re-reads every value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.HistoryItem;
import tv.privara.aca.app.mobile.ui.history.HistoryItemViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class HistoryItemBinding2 extends ContentScreenBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Declares one included layout inside the root view (slot 0); its binding object lands in
        // slot 3 of the 4-entry array that mapBindings fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0
            , new String[] {"history_item_poster_layout"}
            , new int[] {3}
            , new int[] {R.layout.history_item_poster_layout});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mRoot;
    @NonNull
    private final CustomCompatTextView mTitleView;
    @NonNull
    private final CustomCompatTextView mSubtitleView;
    @NonNull
    private final HistoryBindingBase mPosterLayout;
    // dirty flag
    private  long mDirtyFlags = -1;
    public HistoryItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 1 as the number of observed slots, for the view model. setContainedBinding registers
     * the poster binding as a child of this one before the views are captured.
     */
    private HistoryItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.mPosterLayout = (HistoryBindingBase) bindings[3];
        setContainedBinding(this.mPosterLayout);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mTitleView = (CustomCompatTextView) bindings[1];
        this.mTitleView.setTag(null);
        this.mSubtitleView = (CustomCompatTextView) bindings[2];
        this.mSubtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x2, the full-refresh bit, and invalidates the poster binding too, so both bind
     * again on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        mPosterLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Also returns true when only the poster binding has work pending, even if this binding's own
     * flags are clear.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mPosterLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 30 is accepted; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (30 == variableId) {
            setItem((HistoryItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the view model at local id 0, sets 0x1 and requests a rebind. Null is allowed and
     * leaves the title text null.
     */
    public void setItem(@Nullable HistoryItemViewModel Item) {
        updateRegistration(0, Item);
        this.mViewModel = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChange((HistoryItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Any property change (field 0) sets 0x1; other ids return false.
     */
    private boolean onItemChange(HistoryItemViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
        java.lang.String itemName = null;
        HistoryItem itemGetItem = null;
        int itemSeasonNumber = 0;
        int itemEpisodeNumber = 0;
        java.lang.String itemSeasonNumberItemEpisodeNumber = null;
        java.lang.String stringSezonItemSeasonNumberSeriaItemEpisodeNumber = null;
        java.lang.String stringSezonItemSeasonNumber = null;
        HistoryItemViewModel Item = mViewModel;

        // Both bits lead to the same full re-read: 0x1 for a new or changed view model and 0x2 for
        // a full refresh.
        if ((dirtyFlags & 0x3L) != 0) {

                if (Item != null) {
                    itemGetItem = Item.getItem();
                }


                // If the view model or its HistoryItem is null, the name stays null and both
                // numbers stay 0.
                if (itemGetItem != null) {
                    itemName = itemGetItem.getName();
                    itemSeasonNumber = itemGetItem.getSeasonNumber();
                    itemEpisodeNumber = itemGetItem.getEpisodeNumber();
                }

                // Builds the subtitle in three concatenations; season 2 and episode 5 give "Сезон
                // 2,серия 5", and a missing item gives "Сезон 0,серия 0".
                stringSezonItemSeasonNumber = ("Сезон ") + (itemSeasonNumber);


                stringSezonItemSeasonNumberSeriaItemEpisodeNumber = (stringSezonItemSeasonNumber) + (",серия ");


                itemSeasonNumberItemEpisodeNumber = (stringSezonItemSeasonNumberSeriaItemEpisodeNumber) + (itemEpisodeNumber);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The poster binding gets the same view model object, not the HistoryItem taken from
            // it.
            this.mPosterLayout.setModel(Item);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTitleView, itemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mSubtitleView, itemSeasonNumberItemEpisodeNumber);
        }
        // Runs the poster binding's pending work on every pass, even when this binding had no
        // dirty bits, so the child's own changes are applied here too.
        executeBindingsOn(mPosterLayout);
    }
}
