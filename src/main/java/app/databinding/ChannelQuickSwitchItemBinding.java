/*
 * Binds one QuickSwitchItem to a row of four views and a row click. Bits in dirtyFlags record what
 * changed. setProgramViewModel and onFieldChange set 0x1, and invalidateAll sets 0x2.
 * executeBindings takes and clears those bits under the object lock and then writes the title,
 * subtitle, logo, duration and row click in one pass. Construction maps the five views by index,
 * clears their tags and invalidates all, so the first pass fills every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.programs.description.quickswitch.QuickSwitchItem;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

/**
 * Binds a quick-switch row: channel logo and name, the current program and its duration; a tap on
 * the row selects the channel.
 */
public class ChannelQuickSwitchItemBinding extends ProgramDescriptionBinding6 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final View container;
    // variables
    private ClickListener clickListener;
    /**
     * Starts with every bit set, so hasPendingBindings reports work before the first pass has run.
     */
    private long dirtyFlags = -1L;

    public ChannelQuickSwitchItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Index order: 0 row, 1 title, 2 subtitle, 3 icon, 4 duration.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }
    private ChannelQuickSwitchItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot (index 0): setProgramViewModel registers the item there, and its
        // changes come back through onFieldChange with localFieldId 0.
        super(bindingComponent, root, 1
            , (CustomCompatTextView) bindings[1], (CustomCompatTextView) bindings[2]
            , (ImageView) bindings[3], (CustomCompatTextView) bindings[4]);
        container = (View) bindings[0];
        // The tags were only needed so mapBindings could find the views, so each bound view is
        // reset to a null tag.
        this.container.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.iconView.setTag(null);
        this.durationView.setTag(null);
        // Stores this binding on the root view, so the binding can later be found from that view.
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing under the lock means a change that arrives during this pass sets
        // fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so a setter running at the same time cannot swap the item halfway through the
        // pass.
        QuickSwitchItem programViewModel = this.programViewModel;
        android.view.View.OnClickListener rowClick = null;
        java.lang.String name = null;
        java.lang.String mediaName = null;
        java.lang.String imageUrl = null;
        java.lang.String duration = null;

        // 0x3 covers both bits, so either a new item (0x1) or invalidateAll (0x2) rebinds all
        // values. With a null item every value stays null, so the texts are cleared and the row
        // loses its click listener.
        if ((dirtyFlags & 0x3L) != 0) {
            if (programViewModel != null) {
                // A single ClickListener is created lazily and then re-pointed at each new item
                // instead of allocating one per pass.
                rowClick = ((this.clickListener == null) ? (this.clickListener = new ClickListener()) : this.clickListener).setValue(programViewModel);
                name = programViewModel.getName();
                mediaName = programViewModel.getMediaName();
                imageUrl = programViewModel.getImageUrl();
                duration = programViewModel.getDuration();
            }
        }
        // Views are written only when a bit in the mask was set. A pass with no dirty bits leaves
        // them untouched.
        if ((dirtyFlags & 0x3L) != 0) {
            this.container.setOnClickListener(rowClick);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, mediaName);
            ImageBindings.loadChannelLogo(this.iconView, imageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationView, duration);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing replaces any pending bits, and 0x2 alone already falls
            // inside the 0x3 mask, so the next pass rebinds everything.
            this.dirtyFlags = 0x2L;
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
        // 30 is the only variable id this binding accepts. Any other id returns false, so the
        // caller knows the value was not applied.
        if (30 == variableId) {
            setProgramViewModel((QuickSwitchItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setProgramViewModel(@Nullable QuickSwitchItem ProgramViewModel) {
        // Moves the slot-0 observer from the previous item to this one. Setting null drops it.
        updateRegistration(0, ProgramViewModel);
        this.programViewModel = ProgramViewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that variable 30 changed, then schedules a rebind.
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only fieldId 0 marks the item dirty. Any other field id returns false and
                // triggers no rebind.
                if (fieldId == 0) {
                    synchronized(this) {
                        this.dirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }

    /**
     * Forwards row clicks to the item's onClick.
     */
    public static class ClickListener implements android.view.View.OnClickListener {
        private QuickSwitchItem value;

        public ClickListener setValue(QuickSwitchItem value) {
            this.value = value;
            // Returning null for a null item makes the row lose its click listener instead of
            // holding a listener with no target.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onClick(view);
        }
    }
}
