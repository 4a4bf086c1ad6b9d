/*
 * Binds one FavoriteChannelItem to a card showing a channel logo and name, and routes card clicks
 * back to the item. Setting the item or a change notified by the item sets bit 0x1 in mDirtyFlags,
 * invalidateAll sets 0x2, and requestRebind schedules executeBindings, which refreshes all three
 * view properties when either bit is set. One ItemClickListener, created on first need, is
 * re-pointed at the current item on each pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.myprofile.favorites.FavoriteChannelItem;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class CardItemBinding2 extends AbstractSingleItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final LinearLayout mRoot;
    private final CardView mCard;
    private final ImageView mImage;
    private final CustomCompatTextView mTitle;
    // listeners
    private ItemClickListener mClickListener;
    private long mDirtyFlags = -1L;

    public CardItemBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a four-slot array with the tagged views: root at 0, card at 1, image
        // at 2 and title at 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CardItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mCard = (CardView) bindings[1];
        this.mCard.setTag(null);
        this.mImage = (ImageView) bindings[2];
        this.mImage.setTag(null);
        this.mTitle = (CustomCompatTextView) bindings[3];
        this.mTitle.setTag(null);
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
        // Only variable id 30 is accepted; any other id returns false so the caller knows this
        // layout has no such variable.
        if (30 == variableId) {
            setItem((FavoriteChannelItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(FavoriteChannelItem Item) {
        // Registers the item in slot 0 so its change notifications reach onFieldChange; passing
        // null drops any earlier registration.
        updateRegistration(0, Item);
        this.mItem = Item;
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
                return onChangeItem((FavoriteChannelItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(FavoriteChannelItem Item, int fieldId) {
        // Only field id 0 marks the item dirty; a notification for any other property id returns
        // false and triggers no rebind.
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
        // Flags are read and cleared under the lock, so a change arriving during binding sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ItemLogoUrl = null;
        FavoriteChannelItem Item = mItem;
        java.lang.String ItemName = null;
        CardItemBinding2.ItemClickListener clickListenerSetItemItem = null;

        // Mask 0x3 covers both the item bit and the invalidate bit, so the first pass or any item
        // change refreshes all views together.
        if ((dirtyFlags & 0x3L) != 0) {



                    if (Item != null) {
                        // read Item.logoUrl
                        ItemLogoUrl = Item.getLogoUrl();
                        // read Item.name
                        ItemName = Item.getName();

                        // The listener is created once and then reused; each pass only re-points
                        // it at the current item.
                        CardItemBinding2.ItemClickListener clickListener = mClickListener;
                        if(clickListener == null) {
                                clickListener = new ItemClickListener();
                                mClickListener = clickListener;
                        }

                        // read (clickListener).setItem(Item)
                        clickListenerSetItemItem = clickListener.setItem(Item);
                    }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null item the listener's setItem was never reached, so the card's click
            // listener is cleared and the logo and title receive null.
            this.mCard.setOnClickListener(clickListenerSetItemItem);
            ImageBindings.loadChannelLogo(this.mImage, ItemLogoUrl);
            TextViewBindingAdapter.setText(this.mTitle, ItemName);
        }
    }
    public static class ItemClickListener implements android.view.View.OnClickListener{
        private FavoriteChannelItem mItem;
        public ItemClickListener setItem(FavoriteChannelItem value) {
            this.mItem = value;
            // Returning null for a null item means the card is given no listener, so onClick never
            // runs against a missing item.
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.mItem.onClick(view); 
        }
    }
}
