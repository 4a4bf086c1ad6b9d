/*
 * Keeps a channel detail screen's included channel logo layout in step with a ChannelPresenter.
 * setViewModel stores and watches the presenter, and executeBindings reads its channel field and
 * pushes the channel, the presenter as listener and a selected state into the included binding.
 * Changes are tracked as bits in mDirtyFlags: bit 1 for the observed channel field, bit 2 for the
 * presenter and bit 4 for a full invalidation. Each writer ORs its bit under the object lock, and
 * executeBindings takes and clears the whole set before acting. Pending work and invalidation are
 * passed on to the included binding so both refresh together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.app.mobile.ui.mvp.details.ChannelPresenter;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public class ChannelDetailBinding extends ProgramsContainerBinding {
    /**
     * Binding of the included channel logo layout, taken from slot 2 of the mapped views and
     * driven only from executeBindings.
     */
    private final ChannelBinding channelLogoLayout;
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        // Four view slots in total: the view at index 1 includes channel_logo_layout, whose
        // binding fills slot 2, and the app bar found by its id fills slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, new String[]{"channel_logo_layout"}, new int[]{2}, new int[]{R.layout.channel_logo_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 3);
    }
    public ChannelDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,  ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ChannelDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (AppBarLayout) bindings[3], (NestedCoordinatorLayout) bindings[0], (CustomToolbar) bindings[1]);
        this.channelLogoLayout = (ChannelBinding) bindings[2];
        setContainedBinding(this.channelLogoLayout);
        this.coordinator.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit, so the first executeBindings reads the presenter, sets
        // the listener and marks the logo selected.
        invalidateAll();
    }

    /**
     * Reached through onFieldChange for slot 0, the channel field. Only field id 0 is handled: it
     * sets bit 1 and returns true, while any other id returns false and leaves the flags alone.
     */
    private boolean onChangeChannel(ObservableField<ChannelModel> channel, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    /**
     * Same pattern for slot 1, the presenter itself, setting bit 2.
     */
    private boolean onChangeViewModel(ChannelPresenter viewModel, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means changes that arrive during the rest of this
        // method set fresh bits and lead to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChannelPresenter viewModel = this.viewModel;
        ObservableField<ChannelModel> viewModelChannel = null;
        ChannelModel viewModelChannelGet = null;

        // Any of the three bits rereads the channel. Example: a channel change alone gives flags
        // 1; 1 & 0x7 = 1 pushes the channel, but 1 & 0x6 and 1 & 0x4 are 0, so the listener and
        // selected state are skipped.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.channel
                    viewModelChannel = viewModel.channel;
                }
                // Moves the slot 0 observer to the current channel field, or drops it when the
                // presenter or its field is null, so later changes of that field come back through
                // onChangeChannel.
                updateRegistration(0, viewModelChannel);


                if (viewModelChannel != null) {
                    // read viewModel.channel.get()
                    viewModelChannelGet = viewModelChannel.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            this.channelLogoLayout.setChannel(viewModelChannelGet);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The listener is reset only by a presenter change or a full invalidation, never by a
            // channel change.
            this.channelLogoLayout.setListener(viewModel);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Set only on full invalidation, so after invalidateAll the included layout is always
            // marked selected.
            this.channelLogoLayout.setSelected(true);
        }
        // Runs the included binding's own pending updates now, so its views show the values just
        // set.
        ViewDataBinding.executeBindingsOn(this.channelLogoLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work counts even when only the included binding is dirty.
        if (channelLogoLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing, because bit 4 alone already matches every mask in
            // executeBindings (4 & 0x7, 4 & 0x6 and 4 & 0x4 are all non-zero).
            mDirtyFlags = 4L;
        }
        channelLogoLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChannel((ObservableField<ChannelModel>) object, fieldId);
            case 1 :
                return onChangeViewModel((ChannelPresenter) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(ChannelPresenter viewModel) {
        // Registers the presenter in slot 1, replacing any earlier one, so its notifications reach
        // onChangeViewModel.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 43 is accepted; any other id returns false and changes nothing.
        if (43 == variableId) {
            setViewModel((ChannelPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
