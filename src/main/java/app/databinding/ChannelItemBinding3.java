/*
 * Binds a channel list item. The container's clicks are forwarded to a ViewCallback, the
 * thumbnail's visibility follows the selected flag and the thumbnail also receives the channel
 * logo, and the title shows the channel name. The three variables live in fields inherited from
 * ChannelBinding. Each setter sets its own dirty bit (selected 0x1, listener 0x2, channel 0x4) and
 * invalidateAll sets 0x8. executeBindings then redoes only the parts whose mask (0x9, 0xa or 0xc)
 * overlaps the snapshot. Nothing is registered as an observable, so only the setters and
 * invalidateAll trigger rebinds.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.MediaItemModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.util.ViewCallback;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class ChannelItemBinding3 extends ChannelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final AppCompatImageView thumbnail;
    @NonNull
    private final CustomCompatTextView title;
    // variables
    private ClickListener clickListener;
    /**
     * Starting at -1 marks everything dirty until invalidateAll in the constructor narrows it to
     * 0x8.
     */
    private long dirtyFlags = -1L;

    public ChannelItemBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings locates 3 views: container 0, thumbnail 1 and title 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }
    private ChannelItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero local fields because nothing here is observed, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0);
        container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        thumbnail = (AppCompatImageView) bindings[1];
        this.thumbnail.setTag(null);
        title = (CustomCompatTextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is taken and cleared under the lock so that a setter called mid-pass leaves
        // its bit for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean selected = this.selected;
        tv.privara.aca.app.mobile.util.ViewCallback listener = this.listener;
        java.lang.String channelName = null;
        MediaItemModel channel = this.channel;
        java.lang.String channelLogo = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerTvPrivaraAcaAppMobileUiChannelsChannelItemViewModelOnViewClicked = null;
        boolean adapterBinderBooleanViewVisibleTrueFalseSelected = false;
        int adapterBinderBooleanViewVisibleTrueFalseSelectedViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x9L) != 0) {



                // read selected.booleanValue()
                adapterBinderBooleanViewVisibleTrueFalseSelected = ViewDataBinding.safeUnbox(selected);

            if((dirtyFlags & 0x9L) != 0) {
                if(adapterBinderBooleanViewVisibleTrueFalseSelected) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read selected ? View.VISIBLE : View.GONE
                adapterBinderBooleanViewVisibleTrueFalseSelectedViewVISIBLEViewGONE = adapterBinderBooleanViewVisibleTrueFalseSelected ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0xaL) != 0) {



                // With a null listener the local stays null, and the apply step then clears the
                // container's click listener.
                if (listener != null) {
                    // read (listener) -> listener::onViewReady
                    androidViewViewOnClickListenerTvPrivaraAcaAppMobileUiChannelsChannelItemViewModelOnViewClicked = (((ClickListener) ((this.clickListener == null) ? (this.clickListener = new ClickListener()) : this.clickListener).setPresenter(listener)));
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {



                // A null channel leaves logo and name null. Both are still applied, so the title
                // text is cleared and loadChannelLogo receives null.
                if (channel != null) {
                    // read channel.srcImgFile
                    channelLogo = channel.getSrcImgFile();
                    // read channel.name
                    channelName = channel.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            this.container.setOnClickListener(androidViewViewOnClickListenerTvPrivaraAcaAppMobileUiChannelsChannelItemViewModelOnViewClicked);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.thumbnail.setVisibility(adapterBinderBooleanViewVisibleTrueFalseSelectedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            ImageBindings.loadChannelLogo(this.thumbnail, channelLogo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, channelName);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1, 5 and 3 map to selected, listener and channel; anything else returns false.
        if (1 == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else if (5 == variableId) {
            setListener((ViewCallback) variable);
        }
        else if (3 == variableId) {
            setChannel((ChannelModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelected(@Nullable java.lang.Boolean Selected) {
        this.selected = Selected;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable tv.privara.aca.app.mobile.util.ViewCallback Listener) {
        this.listener = Listener;
        synchronized(this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setChannel(@Nullable tv.privara.aca.api.model.ChannelModel Channel) {
        this.channel = Channel;
        synchronized(this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static class ClickListener implements android.view.View.OnClickListener{@NonNull
        private ViewCallback presenter;
        public ClickListener setPresenter(@NonNull 
                                          ViewCallback presenter){
            this.presenter = presenter;
            // A null callback makes this return null, so the caller installs no click listener
            // rather than one with nothing to forward to.
            return presenter == null ? null : this;


        }
@Override

        public void onClick(android.view.View view) {
                // Forwards the clicked view to the callback's onViewReady.
                this.presenter.onViewReady(view);
        }}
}
