/*
 * Binds a profile view model into a layout made of two included profile sub-layouts. Apart from
 * the root it holds no views of its own. executeBindings hands the same model to both child
 * bindings and then runs their binds, and invalidation and pending checks cascade to both
 * children.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.settings.profile.ProfileViewModel;

public class SettingsProfileBinding2 extends SettingsProfileInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP;
    static {
        // There are three slots: the root at 0 and the two included layouts, both placed directly
        // in the root, at 1 and 2. No views are looked up by id alone.
        INCLUDES = new ViewDataBinding.IncludedLayouts(3);
        INCLUDES.setIncludes(0, new String[]{"settings_profile_balance", "settings_profile_promised_payment"}, new int[]{1, 2}, new int[]{R.layout.settings_profile_balance, R.layout.settings_profile_promised_payment});
        VIEW_ID_MAP = null;
    }
    // views
    private final ConstraintLayout profileLayout;

    /**
     * 0x1 marks a new model, 0x2 and 0x4 mark changes reported through slots 1 and 2, and 0x8
     * marks a full invalidation. The field is all ones until the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;

    public SettingsProfileBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_ID_MAP));
    }
    private SettingsProfileBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots are tracked: the model and the two included bindings.
        super(bindingComponent, root, 3
            , (ProfileBaseBinding) bindings[1]
            , null
            , (ProfileBinding2) bindings[2]
            );
        this.profileLayout = (ConstraintLayout) bindings[0];
        this.profileLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * As in the other handlers, only field id 0 sets a bit, and returning true requests a rebind.
     */
    private boolean onChangePromisedPayment(ProfileBaseBinding PromisedPayment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBalance(ProfileBinding2 Balance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProfile(ProfileViewModel Profile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ProfileViewModel viewModel = this.viewModel;
        // The mask 0x9 checks only the model bit and the full-invalidation bit. Example: after
        // setViewModel the bits are 0x1, and 0x1 & 0x9 is 0x1, so both children receive the model.
        // A change seen only in slot 1 or 2 (0x2 or 0x4) skips this push.
        if ((dirtyFlags & 0x9) != 0) {

                this.headerBinding.setViewModel(viewModel);
                this.detailsBinding.setProfile(viewModel);
        }
        // Both children run their own pending binds on every pass, whether or not the model was
        // pushed.
        executeBindingsOn(this.headerBinding);
        executeBindingsOn(this.detailsBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (this.headerBinding.hasPendingBindings()) {
            return true;
        }
        if (this.detailsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x8, which 0x9 matches, so the model is pushed to both children again.
                dirtyFlags = 0x8;
        }
        this.headerBinding.invalidateAll();
        this.detailsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProfile((ProfileViewModel) object, fieldId);
            case 1 :
                return onChangeBalance((ProfileBinding2) object, fieldId);
            case 2 :
                return onChangePromisedPayment((ProfileBaseBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ProfileViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (40 == variableId) {
            setViewModel((ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
