/*
 * Concrete binding that keeps a row's image, title and two checkable icons in step with a
 * ChannelItemViewModel. setItem and invalidateAll set dirty bits and request a rebind. The item is
 * registered as an observable at slot 0, so its property changes come back through onFieldChange
 * to onChangeItem, which sets more bits. executeBindings takes and clears the bits under the lock,
 * then uses masks to read from the item and write to the views only what changed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.settings.channels.ChannelItemViewModel;
import tv.privara.aca.commonui.widget.CheckableImageView;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class CheckableItemBindingImpl extends CheckableItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // listeners
    private FirstActionListener firstActionListener;
    private SecondActionListener secondActionListener;
    // dirty bits of the bound values; 0x8 forces a full rebind
    private long mDirtyFlags = -1L;
    // views
    private final RelativeLayout rootLayout;
    private final CustomCompatTextView titleText;

    public CheckableItemBindingImpl(DataBindingComponent bindingComponent,
                                    View root) {
        // The root is resolved into five entries, which the private constructor casts by index: 0
        // root, 1 image, 2 second check, 3 first check, 4 title.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CheckableItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (AppCompatImageView) bindings[1]
                , (CheckableImageView) bindings[3]
                , (CheckableImageView) bindings[2]
                );
        // Each mapped view's tag is cleared once it has been located; setRootTag then ties this
        // binding to the root, and invalidateAll queues the first full bind.
        this.imageView.setTag(null);
        this.firstCheck.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (CustomCompatTextView) bindings[4];
        this.titleText.setTag(null);
        this.secondCheck.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Maps property ids from the observed item to dirty bits: 0 (the whole object) to 0x1, 51 to
     * 0x2, 47 to 0x4. Any other id returns false, so no rebind is requested; each bit is set under
     * the same lock that executeBindings uses.
     */
    private boolean onChangeItem(ChannelItemViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 47) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and reset under the lock, so a change arriving during the bind sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemChannelName = null;
        boolean itemFavoriteChannel = false;
        boolean itemHiddenChannel = false;
        ChannelItemViewModel item = mItem;
        View.OnClickListener itemOnFavoriteClickAndroidViewViewOnClickListener = null;
        java.lang.String itemLogoUrl = null;
        View.OnClickListener itemOnHideClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // Mask 0x9 matches only a new item or a full rebind; only those refresh the name,
                // the logo and both click listeners.
                if ((dirtyFlags & 0x9L) != 0) {


                        // The two listener objects are created once and reused; setValue points
                        // them at the current item.
                        if (item != null) {
                            // read item.channelName
                            itemChannelName = item.getChannelName();
                            // read item::onFavoriteClick
                            itemOnFavoriteClickAndroidViewViewOnClickListener = (((firstActionListener == null) ? (firstActionListener = new FirstActionListener()) : firstActionListener).setValue(item));
                            // read item.logoUrl
                            itemLogoUrl = item.getLogoUrl();
                            // read item::onHideClick
                            itemOnHideClickAndroidViewViewOnClickListener = (((secondActionListener == null) ? (secondActionListener = new SecondActionListener()) : secondActionListener).setValue(item));
                        }
                }
                // Mask 0xb adds bit 0x2, so a change with field id 51 re-reads only the hidden
                // flag. For dirty 0x2: 0x2 & 0x9 = 0 and 0x2 & 0xd = 0, so only secondCheck is
                // updated below.
                if ((dirtyFlags & 0xbL) != 0) {

                        if (item != null) {
                            // read item.hiddenChannel
                            itemHiddenChannel = item.isHiddenChannel();
                        }
                }
                // Mask 0xd adds bit 0x4, so a change with field id 47 refreshes only the favorite
                // flag and firstCheck.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (item != null) {
                            // read item.favoriteChannel
                            itemFavoriteChannel = item.isFavoriteChannel();
                        }
                }
        }
        // With a null item the views receive null text, a null logo URL, null click listeners and
        // unchecked states.
        if ((dirtyFlags & 0x9L) != 0) {
                ImageBindings.loadChannelLogo(this.imageView, itemLogoUrl);
                this.firstCheck.setOnClickListener(itemOnFavoriteClickAndroidViewViewOnClickListener);
                TextViewBindingAdapter.setText(this.titleText, itemChannelName);
                this.secondCheck.setOnClickListener(itemOnHideClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
                this.firstCheck.setChecked(itemFavoriteChannel);
        }
        if ((dirtyFlags & 0xbL) != 0) {
                this.secondCheck.setChecked(itemHiddenChannel);
        }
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
            // Plain assignment replaces any partial bits; 0x8 alone already matches every mask in
            // executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public void setItem(ChannelItemViewModel Item) {
        // Registering at slot 0 moves the subscription to the new item, so its notifications reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 30 is accepted; for any other id this returns false, telling the caller
        // the value was not applied.
        if (30 == variableId) {
            setItem((ChannelItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ChannelItemViewModel) object, fieldId);
        }
        return false;
    }
    // Listener Stub Implementations
    public static class SecondActionListener implements View.OnClickListener{
        private ChannelItemViewModel value;
        /**
         * Returning null for a null model lets the caller pass the result straight to
         * setOnClickListener, which clears the click handler.
         */
        public SecondActionListener setValue(ChannelItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Forwards the tap to the model's hide handler; this listener is attached to the
            // second check.
            this.value.onHideClick(view); 
        }
    }
    public static class FirstActionListener implements View.OnClickListener{
        private ChannelItemViewModel value;
        public FirstActionListener setValue(ChannelItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Forwards the tap to the model's favorite handler; this listener is attached to the
            // first check.
            this.value.onFavoriteClick(view); 
        }
    }
}
