/*
 * Binds a FollowMeFragment.FollowMeViewModel to a settings screen with two switches, a subtitle, a
 * clickable action text, dividers, a details layout and a toolbar. The view model is watched in
 * slot 1 and three of its ObservableBoolean fields in slots 0, 2 and 3, each change setting its
 * own bit in dirtyFlags. executeBindings takes and clears those bits, re-reads only the fields
 * whose masks are hit and pushes the values to the views. Bit 16, set by invalidateAll, drives a
 * full pass and is the only bit that attaches the switches' inverse-binding listeners and sets
 * toolbar visibility.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.followme2.FollowMeFragment;
import tv.privara.aca.app.mobile.util.OrientationUtil;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomToolbar;

public class SettingsBinding extends FollowMeSettingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id rather than by binding tag; content_container lands at index 9,
     * the FrameLayout handed to the superclass.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.content_container, 9);
    }

    private ToggleClickListener clickListener;
    /**
     * Inverse-binding listeners for the two switches, built with this binding and attached in the
     * bit 16 branch of executeBindings.
     */
    private InverseBindingListener firstSwitchListener = new ToggleListener(this);
    private InverseBindingListener secondSwitchListener = new CheckedStateListener(this);
    // Bit set of bindings still to run; -1 marks all of them dirty
    private long dirtyFlags = -1L;
    final Switch firstSwitch;
    private final View divider;
    private final CustomCompatTextView actionText;
    private final View footerDivider;
    private final LinearLayout detailsLayout;
    private final LinearLayout rootLayout;
    final Switch secondSwitch;
    private final CustomCompatTextView subtitleText;

    public SettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // 10 slots: indices 0 to 8 from binding tags plus index 9 from sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    private SettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        // 4 observable slots, matching the local field ids 0 to 3 used with updateRegistration.
        super(bindingComponent, view, 4, (FrameLayout) objects[9], (CustomToolbar) objects[1]);
        this.rootLayout = (LinearLayout) objects[0];
        this.rootLayout.setTag(null);
        this.firstSwitch = (Switch) objects[2];
        this.firstSwitch.setTag(null);
        this.subtitleText = (CustomCompatTextView) objects[3];
        this.subtitleText.setTag(null);
        this.divider = (View) objects[4];
        this.divider.setTag(null);
        this.actionText = (CustomCompatTextView) objects[5];
        this.actionText.setTag(null);
        this.footerDivider = (View) objects[6];
        this.footerDivider.setTag(null);
        this.detailsLayout = (LinearLayout) objects[7];
        this.detailsLayout.setTag(null);
        this.secondSwitch = (Switch) objects[8];
        this.secondSwitch.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(view);
        // Overwrites the initial -1 with bit 16 and requests a rebind, so the first
        // executeBindings runs every branch.
        invalidateAll();
    }

    /**
     * Slot 0 holds savedPreference; fieldId 0 sets bit 1, which only mask 19 contains, so only
     * secondSwitch is rechecked.
     */
    private boolean onCheckedChanged(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    /**
     * Slot 1 holds the view model itself; bit 2 is in masks 18, 19, 22 and 26, so a whole-object
     * change re-reads all its fields.
     */
    private boolean onItemChanged(FollowMeFragment.FollowMeViewModel followMeViewModel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        return true;
    }

    /**
     * Slot 2 holds the connected flag; bit 4 is only in mask 22, the visibility of divider,
     * actionText, footerDivider and detailsLayout.
     */
    private boolean onEnabledChanged(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        return true;
    }

    /**
     * Slot 3 holds followMeEnabled; bit 8 is only in mask 26, firstSwitch's checked state and
     * subtitleText's visibility.
     */
    private boolean onVisibilityChanged(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long j;
        boolean followMeEnabled;
        boolean notConnected;
        boolean savedPreference;
        ToggleClickListener toggleClickListener;
        // Snapshot and clear the bits under the lock, so changes reported during binding set fresh
        // bits for the next pass.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        FollowMeFragment.FollowMeViewModel followMeViewModel = this.viewModel;
        // Masks: 19 savedPreference (bits 16, 2, 1), 22 connected (16, 4, 2), 18 click listener
        // (16, 2), 26 followMeEnabled (16, 8, 2); 31 covers all five bits.
        if ((31 & j) != 0) {
            if ((j & 19) != 0) {
                ObservableBoolean savedPreferenceFlag = followMeViewModel != null ? followMeViewModel.savedPreference : null;
                // Re-registering slot 0 moves the observer to the current view model's flag, or
                // drops it when there is none.
                updateRegistration(0, savedPreferenceFlag);
                savedPreference = savedPreferenceFlag != null ? savedPreferenceFlag.get() : false;
            } else {
                savedPreference = false;
            }
            if ((j & 22) != 0) {
                ObservableBoolean connectedFlag = followMeViewModel != null ? followMeViewModel.connected : null;
                updateRegistration(2, connectedFlag);
                // A missing view model or flag counts as not connected: notConnected is true, so
                // with a null view model the four connection views are passed true.
                notConnected = connectedFlag != null ? !connectedFlag.get() : true;
            } else {
                notConnected = false;
            }
            if ((j & 18) == 0 || followMeViewModel == null) {
                toggleClickListener = null;
            } else {
                // The listener is created once and reused; withItem points it at the current view
                // model.
                ToggleClickListener cachedListener = this.clickListener;
                if (cachedListener == null) {
                    cachedListener = new ToggleClickListener();
                    this.clickListener = cachedListener;
                }
                toggleClickListener = cachedListener.withItem(followMeViewModel);
            }
            if ((j & 26) != 0) {
                ObservableBoolean followMeEnabledFlag = followMeViewModel != null ? followMeViewModel.followMeEnabled : null;
                updateRegistration(3, followMeEnabledFlag);
                followMeEnabled = followMeEnabledFlag != null ? followMeEnabledFlag.get() : false;
            } else {
                followMeEnabled = false;
            }
        } else {
            toggleClickListener = null;
            followMeEnabled = false;
            savedPreference = false;
            notConnected = false;
        }
        if ((26 & j) != 0) {
            // firstSwitch and subtitleText follow followMeEnabled together; for example, false
            // unchecks the switch and passes false to setVisibleOrGone for the subtitle.
            CompoundButtonBindingAdapter.setChecked(this.firstSwitch, followMeEnabled);
            ImageBindings.setVisibleOrGone(this.subtitleText, followMeEnabled);
        }
        if ((j & 16) != 0) {
            // Runs only on a full pass: the listeners are fixed fields, and
            // OrientationUtil.isLandscape() is read only here, so toolbar visibility is not
            // re-evaluated when just one field changes.
            CompoundButtonBindingAdapter.setListeners(this.firstSwitch, null, this.firstSwitchListener);
            CompoundButtonBindingAdapter.setListeners(this.secondSwitch, null, this.secondSwitchListener);
            ImageBindings.setVisibleOrGone(this.toolbar, OrientationUtil.isLandscape());
        }
        if ((22 & j) != 0) {
            // All four views share notConnected, so they are shown or hidden as one group.
            ImageBindings.setVisibleOrGone(this.divider, notConnected);
            ImageBindings.setVisibleOrGone(this.actionText, notConnected);
            ImageBindings.setVisibleOrGone(this.footerDivider, notConnected);
            ImageBindings.setVisibleOrGone(this.detailsLayout, notConnected);
        }
        if ((j & 18) != 0) {
            // A null listener, from a null view model, clears any earlier click handler on
            // actionText.
            this.actionText.setOnClickListener(toggleClickListener);
        }
        if ((j & 19) != 0) {
            // secondSwitch reflects savedPreference, unchecked when the view model or flag is
            // missing.
            CompoundButtonBindingAdapter.setChecked(this.secondSwitch, savedPreference);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: every mask contains bit 16, so it alone triggers a full pass.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(FollowMeFragment.FollowMeViewModel followMeViewModel) {
        // Registering in slot 1 routes whole-object changes of the view model to onItemChanged.
        updateRegistration(1, followMeViewModel);
        this.viewModel = followMeViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        // Tells observers that variable 40 changed before scheduling the rebind.
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 40 is accepted; false tells the caller this binding has no such
        // variable.
        if (40 != variableId) {
            return false;
        }
        setViewModel((FollowMeFragment.FollowMeViewModel) variable);
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by slot: 0 savedPreference, 1 view model, 2 connected, 3 followMeEnabled; any
        // other slot reports no change.
        if (localFieldId == 0) {
            return onCheckedChanged((ObservableBoolean) object, fieldId);
        }
        if (localFieldId == 1) {
            return onItemChanged((FollowMeFragment.FollowMeViewModel) object, fieldId);
        }
        if (localFieldId == 2) {
            return onEnabledChanged((ObservableBoolean) object, fieldId);
        }
        if (localFieldId != 3) {
            return false;
        }
        return onVisibilityChanged((ObservableBoolean) object, fieldId);
    }

    /**
     * Forwards clicks on actionText to the view model's onRemoteClick; one instance is cached per
     * binding.
     */
    public static class ToggleClickListener implements View.OnClickListener {
        private FollowMeFragment.FollowMeViewModel item;

        public ToggleClickListener withItem(FollowMeFragment.FollowMeViewModel followMeViewModel) {
            this.item = followMeViewModel;
            // Returning null for a null view model leaves actionText with no listener rather than
            // one that would call through null.
            if (followMeViewModel == null) {
                return null;
            }
            return this;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            this.item.onRemoteClick(view);
        }
    }
}
