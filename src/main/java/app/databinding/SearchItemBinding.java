/*
 * Binds one search result card to a SearchChannelItem, setting the channel logo, the channel name
 * and a click listener on the card. The item is observed in slot 0: replacing it or a field-id-0
 * notification sets bit 0x1, and invalidateAll sets 0x2. executeBindings rewrites all three views
 * whenever either bit is set. Clicks go through one reusable ItemClickListener that forwards to
 * the item's own onClick.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class SearchItemBinding extends app.databinding.SearchBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    private final CardView cardView;
    private final ImageView imageView;
    private final CustomCompatTextView titleText;
    /**
     * Created on the first bind that has a non-null item and reused afterwards; withItem only
     * swaps its target.
     */
    private app.databinding.SearchItemBinding.ItemClickListener clickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SearchItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four views: the root layout, the card, the logo image and the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private SearchItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cardView = (CardView) bindings[1];
        this.cardView.setTag(null);
        this.imageView = (ImageView) bindings[2];
        this.imageView.setTag(null);
        this.titleText = (CustomCompatTextView) bindings[3];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (30 == variableId) {
            setItem((tv.privara.aca.app.mobile.ui.search.SearchChannelItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(tv.privara.aca.app.mobile.ui.search.SearchChannelItem Item) {
        updateRegistration(0, Item);
        this.mSearchModel = Item;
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
                return onChangeItem((tv.privara.aca.app.mobile.ui.search.SearchChannelItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(tv.privara.aca.app.mobile.ui.search.SearchChannelItem SearchModelItem, int fieldId) {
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
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        tv.privara.aca.app.mobile.ui.search.SearchChannelItem item = this.mSearchModel;
        // 0x3 covers the item bit and invalidate-all. With a null item, the card gets a null click
        // listener, the logo loader gets a null path and the title text is set to null.
        long itemDirty = dirtyFlags & 0x3L;
        java.lang.String itemSrcImgFile = null;
        java.lang.String itemChannelName;
        app.databinding.SearchItemBinding.ItemClickListener itemListener;
        if (itemDirty != 0L && item != null) {
            itemSrcImgFile = item.getSrcImgFile();
            itemChannelName = item.getChannelName();
            app.databinding.SearchItemBinding.ItemClickListener listener = clickListener;
            if (listener == null) {
                listener = new app.databinding.SearchItemBinding.ItemClickListener();
                clickListener = listener;
            }
            // withItem changes the shared listener in place, so the card's listener forwards to
            // the item from the latest bind.
            itemListener = listener.withItem(item);
        } else {
            itemListener = null;
            itemChannelName = null;
        }
        if (itemDirty != 0L) {
            this.cardView.setOnClickListener(itemListener);
            tv.privara.aca.app.mobile.ImageBindings.loadChannelLogo(this.imageView, itemSrcImgFile);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemChannelName);
        }
    }
    // Listener Class
    public static class ItemClickListener implements android.view.View.OnClickListener{
        private tv.privara.aca.app.mobile.ui.search.SearchChannelItem item;
        /**
         * Returns null for a null item, so the card is left with no click listener rather than one
         * with no target.
         */
        public app.databinding.SearchItemBinding.ItemClickListener withItem(tv.privara.aca.app.mobile.ui.search.SearchChannelItem value) {
            this.item = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.item .onClick(view); 
        }
    }
}
