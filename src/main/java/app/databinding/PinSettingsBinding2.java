/*
 * Binds the PIN settings screen: a root LinearLayout holding a toolbar and three included
 * preference bindings (two checkbox rows and one text row), all driven by a PinSettingsViewModel.
 * The model and its pinEnabled and pinRequired ObservableBooleans are observed in slots 0, 1 and
 * 2. Their changes set dirty bits 0x1, 0x2 and 0x4, and invalidateAll sets 0x8. executeBindings
 * reads the booleans and handlers, pushes them into the child bindings, and then runs each child's
 * pending bindings so the whole screen settles in one pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.commonui.widget.ActionCallback;
import tv.privara.aca.commonui.widget.CustomToolbar;

public class PinSettingsBinding2 extends app.databinding.PinSettingsBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    static {
        // Inside root index 0, binding indices 2 and 3 are custom_checkbox_preference includes and
        // index 4 is a settings_pin_preference include. mapBindings returns their bindings in
        // those slots.
        includes = new ViewDataBinding.IncludedLayouts(5);
        includes.setIncludes(0, 
            new String[] {"custom_checkbox_preference", "custom_checkbox_preference", "settings_pin_preference"},
            new int[] {2, 3, 4},
            new int[] {R.layout.custom_checkbox_preference, R.layout.custom_checkbox_preference, 
                    R.layout.settings_pin_preference});
        viewsWithIds = null;
    }
    // views
    private final LinearLayout content;
    private final app.databinding.AbstractCheckBoxItemBinding hideAdultsPreference;
    private final app.databinding.AbstractCheckBoxItemBinding askPinPreference;
    private final app.databinding.TextPairBindingBase changePinPreference;

    public PinSettingsBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five binding slots: the root, the toolbar and the three includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private PinSettingsBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: the model, pinEnabled and pinRequired.
        super(bindingComponent, root, 3
            , (CustomToolbar) bindings[1]
            );
        this.content = (LinearLayout) bindings[0];
        this.content.setTag(null);
        this.hideAdultsPreference = (app.databinding.AbstractCheckBoxItemBinding) bindings[2];
        // Marks each included binding as contained in this one, so its updates run as part of this
        // binding's passes.
        setContainedBinding(this.hideAdultsPreference);
        this.askPinPreference = (app.databinding.AbstractCheckBoxItemBinding) bindings[3];
        setContainedBinding(this.askPinPreference);
        this.changePinPreference = (app.databinding.TextPairBindingBase) bindings[4];
        setContainedBinding(this.changePinPreference);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x8, which every view mask includes, then invalidates the children so
                // their own views are rewritten too.
                mDirtyFlags = 0x8L;
        }
        hideAdultsPreference.invalidateAll();
        askPinPreference.invalidateAll();
        changePinPreference.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Also returns true when any child has pending work, because executeBindings runs the
        // children as well.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (hideAdultsPreference.hasPendingBindings()) {
            return true;
        }
        if (askPinPreference.hasPendingBindings()) {
            return true;
        }
        if (changePinPreference.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 40 is accepted, routed to setSettingsModel; any other id returns false.
        if (40 == variableId) {
            setSettingsModel((tv.privara.aca.app.mobile.ui.settings.content.PinSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettingsModel(tv.privara.aca.app.mobile.ui.settings.content.PinSettingsViewModel SettingsModel) {
        // Slot 0 observes the model, and a field-id-0 notification from it sets 0x1, which every
        // mask includes.
        updateRegistration(0, SettingsModel);
        this.mSettingsContent = SettingsModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 1 and 2 hold whichever ObservableBoolean executeBindings last registered for
        // pinEnabled and pinRequired.
        switch (localFieldId) {
            case 0 :
                return onChangeSettings((tv.privara.aca.app.mobile.ui.settings.content.PinSettingsViewModel) object, fieldId);
            case 1 :
                return onChangeAskPin((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeHideAdults((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettings(tv.privara.aca.app.mobile.ui.settings.content.PinSettingsViewModel SettingsModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAskPin(ObservableBoolean AskPin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHideAdults(ObservableBoolean HideAdults, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        tv.privara.aca.app.mobile.ui.settings.content.PinSettingsViewModel settings = mSettingsContent;
        boolean pinEnabledChecked;
        boolean pinEnabledUnchecked;
        boolean pinRequiredChecked;
        boolean pinRequiredUnchecked;
        ActionCallback requestHandler;
        ActionCallback disableHandler;
        ActionCallback toggleHandler;
        if ((0xfL & dirtyFlags) != 0L) {
            // 0xb combines pinEnabled's 0x2, the model's 0x1 and invalidate-all's 0x8.
            if ((dirtyFlags & 0xbL) != 0L) {
                ObservableBoolean pinEnabled;
                if (settings != null) {
                    pinEnabled = settings.pinEnabled;
                } else {
                    pinEnabled = null;
                }
                // Re-registering here moves the slot-1 observer to the current model's pinEnabled,
                // so a replaced model's boolean is watched instead of the old one. With no model,
                // null is registered and nothing is watched.
                updateRegistration(1, pinEnabled);
                if (pinEnabled != null) {
                    pinEnabledChecked = pinEnabled.get();
                } else {
                    pinEnabledChecked = false;
                }
                if (!pinEnabledChecked) {
                    pinEnabledUnchecked = true;
                } else {
                    pinEnabledUnchecked = false;
                }
            } else {
                pinEnabledChecked = false;
                pinEnabledUnchecked = false;
            }
            if ((dirtyFlags & 0xdL) != 0L) {
                ObservableBoolean pinRequired;
                if (settings != null) {
                    pinRequired = settings.pinRequired;
                } else {
                    pinRequired = null;
                }
                // Same re-registration for slot 2 and pinRequired, under mask 0xd (0x4, 0x1 and
                // 0x8).
                updateRegistration(2, pinRequired);
                if (pinRequired != null) {
                    pinRequiredChecked = pinRequired.get();
                } else {
                    pinRequiredChecked = false;
                }
                if (!pinRequiredChecked) {
                    pinRequiredUnchecked = true;
                } else {
                    pinRequiredUnchecked = false;
                }
            } else {
                pinRequiredChecked = false;
                pinRequiredUnchecked = false;
            }
            // The handlers are read only when the model bit or invalidate-all is set, so flipping
            // a boolean leaves them untouched.
            if ((dirtyFlags & 0x9L) != 0L && settings != null) {
                requestHandler = settings.requestHandler;
                disableHandler = settings.disableHandler;
                toggleHandler = settings.toggleHandler;
            } else {
                toggleHandler = null;
                disableHandler = null;
                requestHandler = null;
            }
        } else {
            toggleHandler = null;
            pinEnabledChecked = false;
            pinEnabledUnchecked = false;
            disableHandler = null;
            requestHandler = null;
            pinRequiredChecked = false;
            pinRequiredUnchecked = false;
        }
        // For example, pinEnabled true checks hideAdultsPreference and disables askPinPreference
        // and changePinPreference; false unchecks it and enables both.
        if ((0xbL & dirtyFlags) != 0L) {
            this.hideAdultsPreference.setChecked(Boolean.valueOf(pinEnabledChecked));
            this.askPinPreference.setEnabled(Boolean.valueOf(pinEnabledUnchecked));
            this.changePinPreference.setEnabled(Boolean.valueOf(pinEnabledUnchecked));
        }
        // pinRequired true checks askPinPreference and disables hideAdultsPreference; false does
        // the reverse.
        if ((dirtyFlags & 0xdL) != 0L) {
            this.hideAdultsPreference.setEnabled(Boolean.valueOf(pinRequiredUnchecked));
            this.askPinPreference.setChecked(Boolean.valueOf(pinRequiredChecked));
        }
        if ((0x9L & dirtyFlags) != 0L) {
            this.hideAdultsPreference.setListener(requestHandler);
            this.askPinPreference.setListener(disableHandler);
            this.changePinPreference.setModel(toggleHandler);
        }
        // The labels and toolbar visibility depend on no variable and are set only on
        // invalidate-all. The toolbar is GONE when OrientationUtil reports landscape at that
        // moment.
        if ((dirtyFlags & 0x8L) != 0L) {
            this.hideAdultsPreference.setName(getRoot().getResources().getString(R.string.pin_settings_hide_adults));
            this.askPinPreference.setName(getRoot().getResources().getString(R.string.pin_settings_ask_pin));
            this.changePinPreference.setSubtitle(getRoot().getResources().getString(R.string.pin_settings_change_pin_hint));
            this.changePinPreference.setTitle(getRoot().getResources().getString(R.string.pin_settings_change_pin));
            tv.privara.aca.app.mobile.ImageBindings.setVisibleOrGone(this.toolbar, !tv.privara.aca.app.mobile.util.OrientationUtil.isLandscape());
        }
        // Runs after the setters above, so the children apply the values just pushed into them
        // within this same pass.
        ViewDataBinding.executeBindingsOn(this.hideAdultsPreference);
        ViewDataBinding.executeBindingsOn(this.askPinPreference);
        ViewDataBinding.executeBindingsOn(this.changePinPreference);
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
