/*
 * Binds one channel row to a ChannelServiceList item: the item's selected channel fills the logo,
 * name, description and favorite check, the item's expanded flag limits the description's lines,
 * and three click listeners send taps back to the item. Setting the item, or an observed change
 * that a handler accepts, only ORs bits into dirtyFlags and asks for a rebind. executeBindings
 * later takes and clears those bits under the lock and updates only the view groups whose mask
 * they hit. Local field 0 observes the item and field 1 its expanded ObservableBoolean, which is
 * re-registered each time it is read.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.subscription.packages.services.ChannelServiceList;
import tv.privara.aca.commonui.widget.CheckableImageView;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class ChannelFavoriteBinding extends CheckableIconBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    private final LinearLayout container;
    private final LinearLayout actionContainer;
    private final ImageView image;
    private final CustomCompatTextView nameText;
    private final CustomCompatTextView descriptionText;
    // dirty bits: 0x1 item, 0x2 item.expanded, 0x4 item property 3, 0x8 everything
    private long dirtyFlags = -1L;

    public ChannelFavoriteBinding(DataBindingComponent bindingComponent, View root) {
        // The layout yields six views, which mapBindings returns in an array indexed 0 to 5 and
        // the private constructor unpacks by position.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private ChannelFavoriteBinding(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
        // The 2 is the number of observable local fields, the item (0) and its expanded flag (1).
        // Slot 2 of the array is handed up as the checkable icon.
        super(bindingComponent, root, 2
                , (CheckableImageView) bindings[2]
        );
        this.checkableIcon.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.nameText = (CustomCompatTextView) bindings[3];
        this.nameText.setTag(null);
        this.descriptionText = (CustomCompatTextView) bindings[4];
        this.descriptionText.setTag(null);
        this.actionContainer = (LinearLayout) bindings[5];
        this.actionContainer.setTag(null);
        setRootTag(root);
        // Forces a first full bind, so the views are filled even before setItem. With a null item
        // the texts and logo source get null, the check is cleared and all three click listeners
        // are removed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is part of every mask executeBindings tests (0xf, 0xd, 0x9, 0xb), so a full
            // invalidation refreshes every view group.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 40 is accepted; any other id returns false, meaning this layout has no
        // such variable.
        if (40 == variableId) {
            setItem((ChannelServiceList) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(ChannelServiceList Item) {
        // Registering the new item as local field 0 moves observation off the previous item, so
        // the old item's changes no longer mark this row dirty.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local id 0 is the item registered in setItem and id 1 the expanded flag
                // registered in executeBindings; any other id reports no change.
                return onChannelChanged((ChannelServiceList) object, fieldId);
            case 1:
                return onFavoriteChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChannelChanged(ChannelServiceList channel, int fieldId) {
        // fieldId 0 stands for a change to the whole item, so everything depending on it is
        // redone. fieldId 3 sets 0x4, which only mask 0xd contains, so only the channel views
        // refresh. Other ids return false and request nothing.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onFavoriteChanged(ObservableBoolean favorite, int fieldId) {
        // Only a whole-value change of the boolean counts. It sets 0x2, which only mask 0xb
        // contains, so a toggle touches nothing but the description's line limit.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the bits in one locked step means a change that arrives during the
        // bind sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String favoriteItemName = null;
        String favoriteItemImage = null;
        ChannelServiceList item = this.item;
        ChannelModel favoriteItem = null;
        boolean itemFavorite = false;
        String favoriteItemDescription = null;
        ObservableBoolean itemExpanded = null;
        boolean itemExpandedGet = false;
        boolean itemIsFavoriteAllowed = false;
        int itemFavoriteExpandedInt100Int5 = 0;
        TertiaryClickListener androidViewViewOnClickListenerTertiaryandroidViewViewOnClickListenerValue = null;
        SecondaryClickListener androidViewViewOnClickListenerSecondaryandroidViewViewOnClickListenerValue = null;
        PrimaryClickListener androidViewViewOnClickListenerPrimaryandroidViewViewOnClickListenerValue = null;

        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                    // A null item or null selected channel leaves all four channel values at null
                    // or false: empty texts, an unchecked icon and a null logo source.
                    favoriteItem = item != null ? item.getSelectedChannel() : null;


                if (favoriteItem != null) {
                    // read item.channel.srcImgFile
                    favoriteItemImage = favoriteItem.getSrcImgFile();
                    // read item.channel.favorite
                    itemFavorite = favoriteItem.isFavorite();
                    // read item.channel.name
                    favoriteItemName = favoriteItem.getName();
                    // read item.channel.description
                    favoriteItemDescription = favoriteItem.description;
                }
            }
            // Runs on bit 0x1 or 0x8 and only with an item. Without one the three listener values
            // stay null, so the setOnClickListener calls below remove click handling and the
            // icon's visibility comes from false.
            if ((dirtyFlags & 0x9L) != 0 && item != null) {

                    // read item.isFavoriteAllowed()
                    itemIsFavoriteAllowed = item.isAdultAllowed();

                        // Each listener is created once and then reused; withChannel just points
                        // it at the current item, so rebinding a row allocates nothing new.
                        if (this.tertiaryListener == null) {
                            this.tertiaryListener = new TertiaryClickListener();
                        }
                        androidViewViewOnClickListenerTertiaryandroidViewViewOnClickListenerValue = this.tertiaryListener.withChannel(item);

                        if (this.secondaryListener == null) {
                            this.secondaryListener = new SecondaryClickListener();
                        }
                        androidViewViewOnClickListenerSecondaryandroidViewViewOnClickListenerValue = this.secondaryListener.withChannel(item);

                        if (this.primaryListener == null) {
                            this.primaryListener = new PrimaryClickListener();
                        }
                        androidViewViewOnClickListenerPrimaryandroidViewViewOnClickListenerValue = this.primaryListener.withChannel(item);
            }
            if ((dirtyFlags & 0xbL) != 0) {

                    // read item.expanded
                    itemExpanded = item != null ? item.expanded : null;
                    // Re-registering local field 1 at every evaluation moves observation to the
                    // current item's expanded boolean, or drops it when that is null; without
                    // this, toggles on a newly bound item would never reach onFavoriteChanged.
                    updateRegistration(1, itemExpanded);

                    if (itemExpanded != null) {
                        itemExpandedGet = itemExpanded.get();
                    }
                if(itemExpandedGet) {
                        dirtyFlags |= 0x20L;
                } else {
                        dirtyFlags |= 0x10L;
                }
                    // maxLines is 100 when expanded is true, otherwise 5. A null item or a null
                    // expanded counts as false, giving 5.
                    itemFavoriteExpandedInt100Int5 = itemExpandedGet ? 100 : 5;
            }
        }
        // Example: a change with fieldId 3 sets only 0x4, so this block and the line-limit block
        // are skipped and only the check, logo and two texts are refreshed.
        if ((dirtyFlags & 0x9L) != 0) {

            this.checkableIcon.setVisibility(ImageBindings.toVisibilityFlag(itemIsFavoriteAllowed));
            this.checkableIcon.setOnClickListener(androidViewViewOnClickListenerSecondaryandroidViewViewOnClickListenerValue);
            this.descriptionText.setOnClickListener(androidViewViewOnClickListenerPrimaryandroidViewViewOnClickListenerValue);
            this.actionContainer.setOnClickListener(androidViewViewOnClickListenerTertiaryandroidViewViewOnClickListenerValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.checkableIcon.setChecked(itemFavorite);
            ImageBindings.loadChannelLogo(this.image, favoriteItemImage);
            TextViewBindingAdapter.setText(this.nameText, favoriteItemName);
            TextViewBindingAdapter.setText(this.descriptionText, favoriteItemDescription);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.descriptionText.setMaxLines(itemFavoriteExpandedInt100Int5);
        }
    }
    // Listener Stub Implementations
    public static class PrimaryClickListener implements View.OnClickListener{
        private ChannelServiceList item;
        /**
         * A null item yields a null listener, so the view gets no handler rather than one that
         * would call through a null item.
         */
        public PrimaryClickListener withChannel(ChannelServiceList item) {
            this.item = item;
            return item == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Bound to the description: the toggle changes the item's expanded flag, which comes
            // back through local field 1 to set the line limit.
            this.item.toggleExpanded(view);
        }
    }
    public static class SecondaryClickListener implements View.OnClickListener{
        private ChannelServiceList item;
        public SecondaryClickListener withChannel(ChannelServiceList item) {
            this.item = item;
            return item == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Bound to the checkable icon, so a tap there calls onSubscribeClicked on the item.
            this.item.onSubscribeClicked(view);
        }
    }
    public static class TertiaryClickListener implements View.OnClickListener{
        private ChannelServiceList item;
        public TertiaryClickListener withChannel(ChannelServiceList item) {
            this.item = item;
            return item == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Bound to actionContainer; a tap there calls onDetailsClicked.
            this.item.onDetailsClicked(view);
        }
    }
    // listeners, created on first bind
    private TertiaryClickListener tertiaryListener;
    private SecondaryClickListener secondaryListener;
    private PrimaryClickListener primaryListener;
}
