/*
 * Binds LaunchRemoteControlDialog.ClickHandlers to a row with two buttons and a checkbox. setItem
 * stores the handlers and sets dirty bit 0x2. executeBindings wraps the handler's primary and
 * secondary clicks in reusable listener objects on okButton and cancelButton, and copies the
 * handler's loading ObservableBoolean into the checkbox's checked state. That observable is
 * registered as slot 0, so its changes set bit 0x1 and refresh only the checkbox. Bit 0x4, from
 * invalidateAll, refreshes everything and also installs the checkbox's inverse listener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import tv.privara.aca.app.mobile.ui.followme.LaunchRemoteControlDialog;

public class CheckBoxButtonsBinding extends RemoteControlDialogBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final LinearLayout mboundView0;
    private PrimaryClickListenerImpl mPrimaryClickListener;
    private SecondaryClickListenerImpl mSecondaryClickListener;
    /**
     * Given to the checkbox only when bit 0x4 is set, that is, on full invalidation.
     */
    private InverseBindingListener checkBoxandroidCheckedAttrChanged = new CheckBoxInverseListener(this);
    private long mDirtyFlags = -1L;

    public CheckBoxButtonsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CheckBoxButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers only the loading observable. The handlers object itself
        // is never registered as an observable.
        super(bindingComponent, root, 1
            , (Button) bindings[2]
            , (CheckBox) bindings[3]
            , (Button) bindings[1]
            );
        this.okButton.setTag(null);
        this.checkBox.setTag(null);
        this.cancelButton.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone satisfies the 0x7, 0x6 and 0x4 masks, so every view binding below
                // runs.
                mDirtyFlags = 0x4L;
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
        // Id 40 is the only accepted variable id; any other id returns false.
        if (40 == variableId) {
            setItem((LaunchRemoteControlDialog.ClickHandlers) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(LaunchRemoteControlDialog.ClickHandlers Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onCheckedChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onCheckedChanged(ObservableBoolean ItemLoading, int fieldId) {
        // Only field id 0 from the loading observable marks the checkbox dirty. Other ids return
        // false and request no rebind.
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
        synchronized(this) {
            // Snapshot-and-clear under the lock, so changes made during binding schedule a fresh
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemLoadingGet = false;
        LaunchRemoteControlDialog.ClickHandlers item = this.item;
        PrimaryClickListenerImpl itemPrimaryClickListener = null;
        SecondaryClickListenerImpl itemSecondaryClickListener = null;

        if ((dirtyFlags & 0x7L) != 0) {
                ObservableBoolean itemLoading = null;
                if (item != null) {
                    // read item.loading
                    itemLoading = item.getLoading();
                }
                // Re-registers slot 0 on every pass so the listener follows the current item's
                // loading flag. A null item or a null flag leaves slot 0 with nothing to observe,
                // and the checkbox gets false.
                updateRegistration(0, itemLoading);
                if (itemLoading != null) {
                    itemLoadingGet = itemLoading.get();
                }

                // The click listeners are rebuilt only for bits 0x2 or 0x4. For a loading-only
                // change (dirty 0x1), 0x1 & 0x6 is 0, so these locals stay null, and the block
                // that would apply them is skipped for the same reason.
                if ((dirtyFlags & 0x6L) != 0 && item != null) {
                            // read item::onPrimaryClick
                            itemPrimaryClickListener = (mPrimaryClickListener == null) ? (mPrimaryClickListener = new PrimaryClickListenerImpl()) : mPrimaryClickListener;
                            itemPrimaryClickListener = itemPrimaryClickListener.setValue(item);
                            // read item::onSecondaryClick
                            itemSecondaryClickListener = (mSecondaryClickListener == null) ? (mSecondaryClickListener = new SecondaryClickListenerImpl()) : mSecondaryClickListener;
                            itemSecondaryClickListener = itemSecondaryClickListener.setValue(item);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.okButton.setOnClickListener(itemPrimaryClickListener);
                this.cancelButton.setOnClickListener(itemSecondaryClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, itemLoadingGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on full invalidation, so the inverse listener is attached once and not on
            // every data change.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, this.checkBoxandroidCheckedAttrChanged);
        }
    }
    /**
     * Forwards a click to the held handler's onPrimaryClick. It is only installed while value is
     * non-null, because setValue returns null otherwise.
     */
    public static class PrimaryClickListenerImpl implements View.OnClickListener{
        private LaunchRemoteControlDialog.ClickHandlers value;
        public PrimaryClickListenerImpl setValue(LaunchRemoteControlDialog.ClickHandlers value) {
            this.value = value;
            return ((value) == null) ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onPrimaryClick(view); 
        }
    }
    /**
     * Same pattern as PrimaryClickListenerImpl, but it forwards to onSecondaryClick and backs
     * cancelButton.
     */
    public static class SecondaryClickListenerImpl implements View.OnClickListener{
        private LaunchRemoteControlDialog.ClickHandlers value;
        public SecondaryClickListenerImpl setValue(LaunchRemoteControlDialog.ClickHandlers value) {
            this.value = value;
            return ((value) == null) ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onSecondaryClick(view); 
        }
    }
}
