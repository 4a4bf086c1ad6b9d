/*
 * Binds one channel row to a ChannelItemViewModel: a card, a logo, a favorite toggle, a status
 * icon and an included program list. setChannel, invalidateAll and property notifications routed
 * through onFieldChange record bits in dirtyFlags. A later executeBindings pass reads and clears
 * those bits and updates only the views whose mask matches. Bit 128 comes from invalidateAll and
 * is part of every mask, so a full invalidation refreshes all views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.channels.ChannelItemViewModel;
import tv.privara.aca.app.mobile.ui.channels.EpgChannelListPresenter;
import tv.privara.aca.commonui.widget.CheckableImageView;

public class ChannelItemBinding2 extends AbstractChannelDetailBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        // Six bound views in total. The content layout at index 1 includes the program list
        // layout, whose binding lands at index 5 of the mapped array.
        INCLUDES = new ViewDataBinding.IncludedLayouts(6);
        INCLUDES.setIncludes(1, new String[] { "channel_program_list" }, new int[] { 5 }, new int[] { R.layout.channel_program_list });
        VIEWS_WITH_IDS = null;
    }

    private final CardView cardView;
    private final ConstraintLayout contentLayout;
    private final AppCompatImageView statusIcon;

    /**
     * Cached click adapters. Each is created on the first rebind that has an item, then pointed at
     * the current item on later rebinds instead of being allocated again.
     */
    private ItemActionListener itemClickListener;
    private ItemClickListener itemActionListener;
    /**
     * Pending-change bits. They are read and written only inside synchronized (this), so a
     * notification cannot slip between reading the bits and clearing them.
     */
    private long dirtyFlags;

    public ChannelItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    /**
     * Indices of the mapped array: 0 card, 1 content layout, 2 logo, 3 favorite toggle, 4 status
     * icon, 5 included program list. The base receives 3 as the count of observed fields, matching
     * local ids 0 to 2 in onFieldChange.
     */
    private ChannelItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3, null, null, null,
                (CheckableImageView) bindings[3], (ImageView) bindings[2], (PresenterBinding) bindings[5]);
        // Starts with every bit set; invalidateAll below then replaces them with 128.
        this.dirtyFlags = -1;

        this.checkableImage.setTag(null);
        this.icon.setTag(null);

        this.cardView  = (CardView) bindings[0];
        this.cardView.setTag(null);

        this.contentLayout = (ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);

        this.statusIcon = (AppCompatImageView) bindings[4];
        this.statusIcon.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 128 alone is enough: every mask in executeBindings
            // contains it. The included binding is invalidated as well, so it refreshes on the
            // same pass.
            this.dirtyFlags = 128;
        }
        this.includedBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0)
                return true;
        }
        // Pending work in the included program list counts as pending for this row too.
        if (includedBottom.hasPendingBindings())
            return true;

        return false;
    }

    private boolean onChangeIncludedList(PresenterBinding binding, int fieldId) {
        if (fieldId != 0)
            return false;
        synchronized (this) {
            this.dirtyFlags |= 1;
            return true;
        }
    }

    private boolean onChangeIncludedState(PresenterBinding binding, int fieldId) {
        if (fieldId != 0)
            return false;
        synchronized (this) {
            this.dirtyFlags |= 2;
            return true;
        }
    }

    // Field id 0 marks the whole item as changed; the others are single bound properties.
    private boolean onChangeChannel(ChannelItemViewModel channel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
                return true;
            }
        }

        // Field 3 sets 16, which is in the logo mask 148 = 4|16|128. Field 47 sets 32 for the
        // favorite mask 164, and field 86 sets 64 for the availability mask 196. Any other id
        // returns false and is ignored.
        if (fieldId == 3) {
            synchronized (this) {
                this.dirtyFlags |= 16;
                return true;
            }
        }

        if (fieldId == 47) {
            synchronized (this) {
                this.dirtyFlags |= 32;
                return true;
            }
        }

        if (fieldId == 86) {
            synchronized (this) {
                this.dirtyFlags |= 64;
                return true;
            }
        }

        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 and 1 both carry a PresenterBinding; id 2 is the item registered in
        // setChannel.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedList((PresenterBinding) object, fieldId);
            case 1 :
                return onChangeIncludedState((PresenterBinding) object, fieldId);
            case 2 :
                return onChangeChannel((ChannelItemViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock. A change that arrives during the pass then sets
            // fresh bits for another pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        int available = 0;
        ChannelItemViewModel channelItem = this.mItem;
        String logoImageUrl = null;
        boolean unavailable = false;
        boolean favorite = false;
        String imageTransitionName = null;

        ItemActionListener channelClickListener = null;
        ItemClickListener favoriteClickListener = null;
        // 244 is the union 4|16|32|64|128 of the four sub-masks tested below.
        if ((dirtyFlags & 244) != 0) {
            if ((dirtyFlags & 132) != 0) {
                // With a null item both listeners stay null, so the views below receive null
                // listeners.
                if (channelItem != null) {
                    ItemActionListener viewModelItemClickListener = this.itemClickListener;
                    if (viewModelItemClickListener == null) {
                        viewModelItemClickListener = new ItemActionListener();
                        this.itemClickListener = viewModelItemClickListener;
                    }
                    channelClickListener = viewModelItemClickListener.withChannel(channelItem);

                    ItemClickListener viewModelItemActionListener = this.itemActionListener;
                    if (viewModelItemActionListener == null) {
                        viewModelItemActionListener = new ItemClickListener();
                        this.itemActionListener = viewModelItemActionListener;
                    }
                    favoriteClickListener = viewModelItemActionListener.withChannel(channelItem);
                }
            }

            if ((dirtyFlags & 148) != 0) {
                ChannelModel channel = null;
                if (channelItem != null)
                    channel = channelItem.getChannel();

                // Example: a null item or channel leaves channelId at 0, giving the transition
                // name "0" and a null logo URL.
                long channelId = 0;
                if (channel != null) {
                    channelId = channel.id;
                    logoImageUrl = channel.getSrcImgFile();
                }
                imageTransitionName = String.valueOf(channelId);
            }

            if ((dirtyFlags & 196) != 0) {
                // available is 0 or 1. A null item keeps it at 0, so unavailable is true.
                if (channelItem != null)
                    available = channelItem.isAvailable() ? 1 : 0;
                unavailable = available == 0;
            }

            if ((dirtyFlags & 164) != 0) {
                if (channelItem != null)
                    favorite = channelItem.isFavorite();
            }
        }

        if ((dirtyFlags & 164) != 0)
            this.checkableImage.setChecked(favorite);

        // Listeners and the included list's view model are reset only when the item itself changed
        // or all was invalidated (132 = 4|128), not on single property changes.
        if ((dirtyFlags & 132) != 0) {
            this.checkableImage.setOnClickListener(favoriteClickListener);
            this.includedBottom.setViewModel(channelItem);
            this.cardView.setOnClickListener(channelClickListener);
        }

        if ((dirtyFlags & 196) != 0) {
            // The two icons take opposite flags: unavailable for the favorite toggle and available
            // for the status icon.
            ImageBindings.setVisibleOrGone(this.checkableImage, unavailable);
            ImageBindings.setVisibleOrGone(statusIcon, available != 0);
        }

        if ((dirtyFlags & 148) != 0) {
            // setTransitionName exists only from API 21.
            if (ViewDataBinding.getBuildSdkInt() >= 21)
                this.icon.setTransitionName(imageTransitionName);

            ImageBindings.loadChannelLogo(this.icon, logoImageUrl);
        }

        // Runs the included list's pending bindings after its view model was set above.
        ViewDataBinding.executeBindingsOn(this.includedBottom);
    }

    /**
     * Stores the presenter in the base's mViewModel field.
     */
    public void setListener(EpgChannelListPresenter presenter) {
        this.mViewModel = presenter;
    }

    public void setChannel(ChannelItemViewModel channelItemViewModel) {
        // Registers the item under local id 2 so its property changes reach onChangeChannel.
        // Registering again replaces the listener on the previous item.
        updateRegistration(2, channelItemViewModel);
        this.mItem = channelItemViewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 48 goes to setListener and 66 to setChannel. Any other id returns false to
        // signal that the variable is not used here.
        if (48 == variableId) {
            setListener((EpgChannelListPresenter) variable);
        } else {
            if (66 != variableId)
                return false;
            setChannel((ChannelItemViewModel) variable);
        }
        return true;
    }

    /**
     * Forwards a click to the item's onFavoriteClicked; ItemActionListener below forwards to
     * onChannelClicked instead.
     */
    public static class ItemClickListener implements View.OnClickListener {

        private ChannelItemViewModel channel;

        public ItemClickListener withChannel(ChannelItemViewModel value) {
            this.channel = value;
            // Returning null for a null item lets the result go straight to setOnClickListener and
            // clear the handler.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.channel.onFavoriteClicked(view);
        }
    }

    public static class ItemActionListener implements View.OnClickListener {

        private ChannelItemViewModel channel;

        public ItemActionListener withChannel(ChannelItemViewModel value) {
            this.channel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.channel.onChannelClicked(view);
        }
    }

}
