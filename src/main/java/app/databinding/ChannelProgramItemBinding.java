/*
 * Binds a ChannelItemViewModel to a channel card. It shows the channel's name and logo, switches
 * two image views by availability, reflects the favourite flag on a checkable image, and sends
 * card and checkable-image clicks back to the item. Observable changes reach onFieldChange, whose
 * handlers OR a bit into dirtyFlags. executeBindings later takes those bits and refreshes only the
 * views whose mask overlaps them. The included channel_program_list binding gets the same item and
 * is flushed at the end of every pass, and invalidateAll and hasPendingBindings also cover it.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.MediaItemModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.channels.ChannelItemViewModel;
import tv.privara.aca.app.mobile.ui.channels.EpgChannelListPresenter;
import tv.privara.aca.commonui.widget.CheckableImageView;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class ChannelProgramItemBinding extends AbstractChannelDetailBinding {

    /**
     * Tells mapBindings that view index 1 holds the included channel_program_list layout, whose
     * binding is placed at index 6 of the seven-entry array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private ItemClickListener itemClickListener;
    private ItemCheckListener itemCheckListener;
    /**
     * One bit per change source: 1 and 2 for the included binding, 4 for the item being replaced,
     * 16, 32 and 64 for item fields 3, 47 and 86, and 128 for a full invalidation. It starts
     * all-ones, but the constructor's invalidateAll narrows it to 128.
     */
    private long dirtyFlags = -1L;
    private final CardView card;
    private final ConstraintLayout contentLayout;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, new String[] {"channel_program_list"}, new int[] {6}, new int[] {R.layout.channel_program_list});
        sViewsWithIds = null;
    }

    public ChannelProgramItemBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the inflated view tree and returns the seven objects that the private
        // constructor unpacks by index.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private ChannelProgramItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 3
                , (AppCompatImageView) bindings[4]
                , (CustomCompatTextView) bindings[5]
                , (PresenterBinding) bindings[6]
                , (CheckableImageView) bindings[3]
                , (ImageView) bindings[2]
                , null
        );
        // Clears the tags that located these views during mapBindings, so they carry no binding
        // markers afterwards.
        this.imageView.setTag(null);
        this.title.setTag(null);
        this.checkableImage.setTag(null);
        this.icon.setTag(null);
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(view);
        // Sets dirtyFlags to 128 and schedules a first full pass, so every view is filled even
        // before an item is set.
        invalidateAll();
    }

    /**
     * Bits 1 and 2 fall in no mask of executeBindings, so they only make a pass pending; that pass
     * still flushes includedTop at its end.
     */
    private boolean onChangeIncludeBinding(PresenterBinding ChannelIncludeBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 0 means the whole item changed and maps to bit 4, which every item mask includes.
     * Fields 3, 47 and 86 each get their own bit so that only their views refresh. Any other field
     * leaves dirtyFlags untouched and returns false.
     */
    private boolean onChangeItemModel(ChannelItemViewModel ItemModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 4;
            }
            return true;
        }
        // 3: channel, 47: favorite, 86: availability
        else if (fieldId == 3) {
            synchronized(this) {
                dirtyFlags |= 16;
            }
            return true;
        }
        else if (fieldId == 47) {
            synchronized(this) {
                dirtyFlags |= 32;
            }
            return true;
        }
        else if (fieldId == 86) {
            synchronized(this) {
                dirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeState(PresenterBinding ChannelProgramListBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a change that lands while this pass
        // runs sets fresh bits for a later pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean itemModelNotAvailable = false;
        java.lang.String itemModelChannelName = null;
        // A null item is allowed: every value below keeps its default, so title and logo get null,
        // favourite is false and the checkable image is the view marked visible.
        ChannelItemViewModel itemModel = mItem;
        ItemClickListener itemModelOnChannelClickedItem = null;
        ItemCheckListener itemModelOnFavoriteClickedItem = null;
        boolean itemModelAvailable = false;
        boolean itemModelFavorite = false;
        MediaItemModel itemModelChannel = null;
        java.lang.String itemModelSrcImgFile = null;

        // 244 is 4|16|32|64|128, the union of the four masks below; bits 1 and 2 alone skip every
        // read.
        if ((dirtyFlags & 244l) != 0) {


            // 132 is 4|128, so only replacing the item or invalidating rewires the listeners. Each
            // listener object is created once, reused and pointed at the current item. With a null
            // item the locals stay null and the views' listeners are cleared below.
            if ((dirtyFlags & 132l) != 0 && itemModel != null) {
                    // read itemModel::onChannelClicked
                    if (itemClickListener == null) {
                        itemClickListener = new ItemClickListener();
                    }
                    itemModelOnChannelClickedItem = itemClickListener.setItem(itemModel);
                    // read itemModel::onFavoriteClicked
                    if (itemCheckListener == null) {
                        itemCheckListener = new ItemCheckListener();
                    }
                    itemModelOnFavoriteClickedItem = itemCheckListener.setItem(itemModel);
            }
            // 148 is 4|16|128, so a change to item field 3 refreshes the name and logo without
            // touching the other views.
            if ((dirtyFlags & 148l) != 0) {


                    if (itemModel != null) {
                        // read itemModel.channel
                        itemModelChannel = itemModel.getChannel();
                    }


                    if (itemModelChannel != null) {
                        // read itemModel.channel.srcImgFile
                        itemModelSrcImgFile = itemModelChannel.getSrcImgFile();
                        // read itemModel.channel.name
                        itemModelChannelName = itemModelChannel.getName();
                    }
            }
            // 196 is 4|64|128. The negation is computed once so the two image views get opposite
            // values; for example, isAvailable() false gives imageView false and checkableImage
            // true.
            if ((dirtyFlags & 196l) != 0) {


                    if (itemModel != null) {
                        // read itemModel.availability
                        itemModelAvailable = itemModel.isAvailable();
                    }


                    // read !itemModel.availability
                    itemModelNotAvailable = !itemModelAvailable;
            }
            // 164 is 4|32|128 and drives only the checked state of the checkable image.
            if ((dirtyFlags & 164l) != 0) {


                    if (itemModel != null) {
                        // read itemModel.favorite
                        itemModelFavorite = itemModel.isFavorite();
                    }
            }
        }
        if ((dirtyFlags & 196l) != 0) {

            ImageBindings.setVisibleOrGone(this.imageView, itemModelAvailable);
            ImageBindings.setVisibleOrGone(this.checkableImage, itemModelNotAvailable);
        }
        if ((dirtyFlags & 148l) != 0) {

            TextViewBindingAdapter.setText(this.title, itemModelChannelName);
            ImageBindings.loadChannelLogo(this.icon, itemModelSrcImgFile);
            // View.setTransitionName exists only from API 21, so older devices skip it. The
            // channel name doubles as the transition name and is null when there is no channel.
            if(ViewDataBinding.getBuildSdkInt() >= 21) {
                this.icon.setTransitionName(itemModelChannelName);
            }
        }
        if ((dirtyFlags & 132l) != 0) {

            this.includedTop.setViewModel(itemModel);
            this.checkableImage.setOnClickListener(itemModelOnFavoriteClickedItem);
            this.card.setOnClickListener(itemModelOnChannelClickedItem);
        }
        if ((dirtyFlags & 164l) != 0) {

            this.checkableImage.setChecked(itemModelFavorite);
        }
        // Runs on every pass whatever bits were set, so the included binding's own pending changes
        // flush together with this one's.
        ViewDataBinding.executeBindingsOn(this.includedTop);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, so a caller waiting for settled views
        // waits for it too.
        if (includedTop.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 128 is contained in every mask of
                // executeBindings and alone forces a full refresh.
                dirtyFlags = 128;
        }
        includedTop.invalidateAll();
        requestRebind();
    }

    // Listener Stub Implementations

    public static class ItemClickListener implements android.view.View.OnClickListener{
        private ChannelItemViewModel value;
        /**
         * Returning null for a null item lets the caller give the view no listener, rather than
         * one whose onClick would dereference null.
         */
        public ItemClickListener setItem(ChannelItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onChannelClicked(view);
        }
    }

    public static class ItemCheckListener implements android.view.View.OnClickListener{
        private ChannelItemViewModel value;
        public ItemCheckListener setItem(ChannelItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onFavoriteClicked(view);
        }
    }


    // Setters
    public void setItem(ChannelItemViewModel Item) {
        // Local id 2 routes later change notifications from this item to onChangeItemModel through
        // onFieldChange; bit 4 covers every item-dependent view.
        updateRegistration(2, Item);
        this.mItem = Item;
        synchronized(this) {
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    /**
     * Stores the handler without setting a dirty bit or requesting a rebind; executeBindings does
     * not read it.
     */
    public void setHandler(EpgChannelListPresenter Handler) {
        this.mViewModel = Handler;
    }

    // 48: handler variable, 66: item variable
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids other than 48 and 66 return false and store nothing. The casts are unchecked, so an
        // object of the wrong type throws ClassCastException.
        boolean variableSet = true;
        if (48 == variableId) {
            setHandler((EpgChannelListPresenter) variable);
        }
        else if (66 == variableId) {
            setItem((ChannelItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the local id given to updateRegistration: 0 and 1 go to the
        // included-binding handlers and 2 to the item; any other id is reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeBinding((PresenterBinding) object, fieldId);
            case 1 :
                return onChangeIncludeState((PresenterBinding) object, fieldId);
            case 2 :
                return onChangeItemModel((ChannelItemViewModel) object, fieldId);
        }
        return false;
    }
}
