/*
 * Binds one settings row text view to a SettingsType. The row shows the entry's title, its text
 * color depends on whether the entry is selected and the device is in landscape, and a click calls
 * performClick() on the entry. setSettings stores the entry and marks it dirty, and a change of
 * its selected ObservableBoolean marks a separate bit. executeBindings reads and clears those bits
 * to update title, color and listener. The color is active_color only for a selected entry in
 * landscape; any other case gives white.
 */
package app.databinding;

import android.view.View;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.util.OrientationUtil;
import tv.privara.aca.app.mobile.ui.settings.main.list.SettingsType;

public class SettingsItemBinding extends SettingsItemBaseBinding implements app.generated.callback.ClickHandler.ClickCallback {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final tv.privara.aca.commonui.widget.CustomCompatTextView mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback13;

    public SettingsItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private SettingsItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, 0, for the entry's selected flag.
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new app.generated.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone covers all, since masks 0x4, 0x6 and 0x7 in executeBindings each
                // include it.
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
            // Only variable ID 30 is accepted; any other ID returns false.
            if (30 == variableId) {
                setSettings((SettingsType) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setSettings(SettingsType Settings) {
        // Stored in the base class field settingsType, which both executeBindings and onClick
        // read.
        this.settingsType = Settings;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Bit 0x2 is in masks 0x6 and 0x7, so a new entry updates both title and color.
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSettingsSelected((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettingsSelected(androidx.databinding.ObservableBoolean SettingsSelected, int fieldId) {
        // Only fieldId 0 from the selected ObservableBoolean sets bit 0x1, which changes the color
        // but not the title.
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
            // Snapshot and clear under the lock so changes during binding trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingsType settings = settingsType;
        long settingsDirtyFlags = dirtyFlags & 0x7L;
        java.lang.String settingsTitle = null;
        // first the landscape flag, then the resolved text color
        int settingsTextColor = 0;
        if (settingsDirtyFlags != 0) {

                    // read Settings.selected
                    androidx.databinding.ObservableBoolean settingsSelected = (settings != null) ? settings.selected : null;
                    // Slot 0 now observes the current entry's selected flag, or nothing when there
                    // is no entry.
                    updateRegistration(0, settingsSelected);


                    // read Settings.selected.get()
                    boolean settingsSelectedA = (settingsSelected != null) ? settingsSelected.get() : false;
            if (settingsDirtyFlags != 0) {
                if(settingsSelectedA) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // Landscape is checked only for a selected entry; unselected rows keep 0 and end
                // up white.
                if(settingsSelectedA) {
                        // read Util.isLandscape()
                        settingsTextColor = OrientationUtil.isLandscape() ? 1 : 0;
                }
            if ((dirtyFlags & 0x7L) != 0) {
                if(settingsTextColor != 0) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // Example: selected in landscape gives 1 and R.color.active_color; selected in
                // portrait, or unselected, gives 0 and android.R.color.white, which
                // getColorFromResource resolves against the text view.
                settingsTextColor = getColorFromResource(this.mboundView0, settingsTextColor != 0 ? R.color.active_color : android.R.color.white);
            // The title is re-read only when the entry itself changes or everything is
            // invalidated, not when selection alone changes.
            if ((dirtyFlags & 0x6L) != 0 && settings != null) {

                    // read Settings.title
                    settingsTitle = settings.getTitle();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Set only on invalidate-all, since mCallback13 never changes and onClick reads the
            // current entry itself.
            this.mboundView0.setOnClickListener(mCallback13);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, settingsTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // An orientation change by itself sets no dirty bit, so the color follows orientation
            // only on the next rebind.
            this.mboundView0.setTextColor(settingsTextColor);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int viewId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Settings
        SettingsType settings = settingsType;
        // Settings != null
        boolean settingsJavaLangObjectNull = false;



        // The field is read once into a local so the null check and the call see the same entry;
        // with none the click is ignored.
        settingsJavaLangObjectNull = (settings) != (null);
        if (settingsJavaLangObjectNull) {




            settings.performClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Settings.selected
        flag 1 (0x2L): Settings
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): Settings.selected.get() is false
        flag 4 (0x10L): Settings.selected.get() is true
        flag 5 (0x20L): white text color
        flag 6 (0x40L): active text color
    flag mapping end*/
}
