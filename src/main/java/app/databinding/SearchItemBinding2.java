/*
 * Binds one search-filter row: the text view shows the item's query and forwards clicks to the
 * item's onClick. The only tracked state is the item, in slot 0, plus a full-rebind bit.
 * executeBindings reuses a single SearchItemClickListener across items, pointing it at the current
 * item with withItem instead of creating a new listener on each pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.search.history.SearchFilterViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class SearchItemBinding2 extends SearchFilterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final CustomCompatTextView mText;
    // listeners
    @Nullable
    private SearchItemClickListener mOldListener;

    // Bit set of pending changes, one bit per observed value.
    private long mDirtyFlags = -1L;

    public SearchItemBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A single tagged view, the row text at slot 0, is mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private SearchItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        );
        this.mText = (CustomCompatTextView) bindings[0];
        this.mText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    /**
     * Bits: 0x1 item replaced or changed, 0x2 full rebind. Only fieldId 0 marks a change.
     */
    private boolean onChangeItem(SearchFilterViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags =mDirtyFlags;
            mDirtyFlags =0;
        }
        SearchFilterViewModel item = mViewModel;
        SearchItemClickListener itemClickListener = null;
        String itemText = null;




        // 0x3 covers both bits, so any dirty state re-reads the query and rebinds the listener.
        if ((dirtyFlags & 0x3L) != 0) {
            // With no item, both the text and the listener stay null, so the view is cleared and
            // loses its click handler.
            if (item != null) {
                // read item.getText()
                itemText = item.getQuery();

                if (mOldListener == null) {
                    mOldListener = new SearchItemClickListener();
                    itemClickListener = mOldListener.withItem(item);
                }
                else {
                    itemClickListener = mOldListener.withItem(item);
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both are set together because they depend on the same item.
            this.mText.setOnClickListener(itemClickListener);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mText, itemText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is part of the 0x3 mask, so the first pass binds text and listener.
            mDirtyFlags =0x2L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 30 is the item; others return false.
        if (30 == variableId) {
                setItem((SearchFilterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable SearchFilterViewModel Item) {
        // The item is registered in slot 0 before it is stored, so its later property changes
        // reach onChangeItem.
        updateRegistration(0, Item);
        this.mViewModel = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((SearchFilterViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Holds the current item for click forwarding. withItem replaces the item and returns this
     * listener, or null for a null item, so the view then gets no listener.
     */
    public static class SearchItemClickListener implements android.view.View.OnClickListener{
        private SearchFilterViewModel mItem;

        public SearchItemClickListener withItem(SearchFilterViewModel Item) {
            this.mItem = Item;
            return mItem == null ? null : this;
        }
        @Override
        public void onClick(View view) { 
            // Passes the clicked view through to the item.
            this.mItem.onClick(view);
        }
}

}
