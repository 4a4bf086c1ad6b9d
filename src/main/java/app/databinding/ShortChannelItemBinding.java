/*
 * Binds one ShortChannelItem to a card showing a channel logo and name inside a linear layout.
 * setChannel, or a whole-object change notified by the item, sets bit 1 of mDirtyFlags, and
 * invalidateAll sets bit 2. executeBindings takes and clears the flags under the lock, then
 * reloads the logo, name and click listener whenever either bit is set. A tap on the card goes to
 * the item's onChannelClick through a single reused listener object.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.privara.aca.api.model.ShortChannel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.subscription.channels.ShortChannelItem;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class ShortChannelItemBinding extends VodDetailBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bits: 1 channel, 2 full rebind. -1 marks everything until the constructor's invalidateAll
     * replaces it with 2.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout container;

    @NonNull
    private final CardView card;

    @NonNull
    private final ImageView logo;

    @NonNull
    private final CustomCompatTextView name;

    @Nullable
    private ChannelClickListener clickListener;


    public ShortChannelItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of views mapped by tag, at indices 0 to 3. No view is looked up by id
        // alone.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ShortChannelItemBinding(final DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, index 0, is used for the channel.
        super(bindingComponent, root, 1);

        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.card = (CardView) bindings[1];
        this.card.setTag(null);
        this.logo = (ImageView) bindings[2];
        this.logo.setTag(null);
        this.name = (CustomCompatTextView) bindings[3];
        this.name.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 alone is enough because 3, the only mask tested, includes it.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public void setChannel(ShortChannelItem channel) {
        // Slot 0 means a change notified with fieldId 0 sets bit 1 through onChannelChanged.
        updateRegistration(0, channel);
        this.screenHost = channel;

        synchronized (this) {
            mDirtyFlags |= 1L;
        }

        // 30 is the same variable id that setVariable accepts.
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        ShortChannelItem channel = this.screenHost;
        // Starting from null means that a null item, or an item whose channel is null, clears the
        // card's listener and passes a null logo path and a null name to the adapters.
        ShortChannel shortChannel = null;
        String channelName = null;
        String srcImgFile = null;
        ChannelClickListener channelClickListener = null;

        if ((dirtyFlags & 3L) != 0L) {
            if (channel != null) {
                // The listener is created on first use and re-pointed at each new item afterwards.
                ChannelClickListener temp = this.clickListener;
                if (temp == null) {
                    temp = new ChannelClickListener();
                    this.clickListener = temp;
                }
                channelClickListener = temp.setChannel(channel);
                shortChannel = channel.channel;
            }
            if (shortChannel != null) {
                channelName = shortChannel.name;
                srcImgFile = shortChannel.srcImgFile;
            }
        }

        if ((dirtyFlags & 3L) != 0L) {
            this.card.setOnClickListener(channelClickListener);
            ImageBindings.loadChannelLogo(this.logo, srcImgFile);
            TextViewBindingAdapter.setText(this.name, channelName);
        }
    }

    @Override
    protected boolean onFieldChange(int index, Object observable, int fieldId) {
        // Only slot 0 is registered, so any other index is ignored.
        if (index != 0) {
            return false;
        }
        return onChannelChanged((ShortChannelItem) observable, fieldId);
    }

    private boolean onChannelChanged(ShortChannelItem observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (30 != variableId) {
            return false;
        } else {
            setChannel((ShortChannelItem) variable);
            return true;
        }
    }

    public static class ChannelClickListener implements View.OnClickListener {

        private ShortChannelItem value;

        /**
         * Returning null for a null item keeps the card from holding a listener without an item.
         */
        public ChannelClickListener setChannel(ShortChannelItem value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            // executeBindings sets a non-null item here before the card receives this listener.
            value.onChannelClick(v);
        }
    }
}
