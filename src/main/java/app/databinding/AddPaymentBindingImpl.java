/*
 * Keeps the add-payment form in step with an AddPaymentViewModel. The constructor maps nineteen
 * views from the layout. setViewModel and the observable callbacks then mark bits in mDirtyFlags,
 * and executeBindings reads and clears those bits, fetches only the view model values whose bits
 * are set, and pushes them into the views. Each of six observables is registered in its own slot
 * with updateRegistration, and a change in slot n arrives at onFieldChange, which sets bit 1<<n.
 * Bit 0x40 marks a new view model and 0x80 a full refresh, so either one re-reads every value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment.AddPaymentViewModel;

public class AddPaymentBindingImpl extends AddPaymentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no binding expression to their index in the bindings array;
     * 17 and 18 are the last two of the 19 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.next_date_input, 17);
        sViewsWithIds.put(R.id.next_date_input_line, 18);
    }
    /**
     * Dirty bits are 0x1 to 0x20 for observable slots 0 to 5, 0x40 for the view model and 0x80 for
     * a full refresh. The field starts at all ones, but the constructor's invalidateAll replaces
     * that with 0x80. Bits are set from callbacks and read in executeBindings, so every access
     * holds the lock on this.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    public AddPaymentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 19 slots, one per indexed view in the layout, and hands the array
        // to the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private AddPaymentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable slots; executeBindings registers slots 0 to 5 and
        // onFieldChange must handle the same ids. Each cast must match the view type at that index
        // in the layout, or construction fails with a ClassCastException.
        super(bindingComponent, root, 6
            , (tv.privara.aca.commonui.widget.CustomTextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[13]
            , (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[14]
            , (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[11]
            , (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            );
        // Clears the tag each bound view carried for mapBindings; the two views found only by id,
        // at 17 and 18, are skipped.
        this.amountInput.setTag(null);
        this.amountLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.hintText.setTag(null);
        this.closeIcon.setTag(null);
        this.errorText.setTag(null);
        this.submitButton.setTag(null);
        this.balanceText.setTag(null);
        this.infoIcon.setTag(null);
        this.feeText.setTag(null);
        // Index 0 is the root ConstraintLayout, which is not passed to the superclass constructor,
        // so it is kept here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextDateText.setTag(null);
        this.progress.setTag(null);
        this.stub.setTag(null);
        this.stubError.setTag(null);
        this.stubRetry.setTag(null);
        // Links the root view to this binding, then schedules the first full pass with bit 0x80.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because 0x80 alone makes every observable mask in
        // executeBindings match, so other pending bits would add nothing.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports only this binding's own bits; the layout has no included bindings to check.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 40 is the only one accepted; any other id returns false to report that the
        // variable is not used by this layout.
        if (40 == variableId) {
            setViewModel((tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment.AddPaymentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment.AddPaymentViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 makes the next pass re-read all six observables from the new model and
            // re-register each slot, which moves the listeners from the old model's fields to the
            // new ones.
            mDirtyFlags |= 0x40L;
        }
        // Tells listeners on this binding that variable 40 changed, then schedules a pass.
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 isLoading, 1 getAmount, 2
        // getCardType, 3 isEnabled, 4 isError, 5 getCardNumber. An unknown slot returns false, so
        // no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabledBoolean((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeLabelText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeAmountText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeStateBoolean((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelBoolean((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Handles slot 4 (isError) and sets bit 0x10. fieldId 0 is the id these observables send when
     * their value is set; any other id is ignored and returns false. Returning true lets the base
     * class request a rebind. The five handlers below follow the same pattern.
     */
    private boolean onChangeViewModelBoolean(androidx.databinding.ObservableBoolean ViewModelDateVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 5 (getCardNumber) and sets bit 0x20.
     */
    private boolean onChangeViewModelText(androidx.databinding.ObservableField<java.lang.String> ViewModelText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 3 (isEnabled) and sets bit 0x8.
     */
    private boolean onChangeStateBoolean(androidx.databinding.ObservableBoolean StateBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 1 (getAmount) and sets bit 0x2.
     */
    private boolean onChangeLabelText(androidx.databinding.ObservableField<java.lang.String> LabelText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 0 (isLoading) and sets bit 0x1.
     */
    private boolean onChangeEnabledBoolean(androidx.databinding.ObservableBoolean EnabledBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 2 (getCardType) and sets bit 0x4.
     */
    private boolean onChangeAmountText(androidx.databinding.ObservableField<java.lang.String> AmountText, int fieldId) {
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
        long dirtyFlags = 0;
        // Takes the bits and clears them under the lock, so a change arriving during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        AddPaymentViewModel viewModel = this.viewModel;
        boolean loading;
        boolean contentVisible;
        String balance;
        String iconUrl;
        ObservableBoolean saving;
        boolean savingValue;
        boolean valid;
        String errorMessage;
        boolean editable;

        // 0xff covers all observable, model and refresh bits; with none set, every local keeps its
        // empty default.
        if ((dirtyFlags & 0xffL) != 0) {
            // Each block below tests 0x80 or 0x40 plus its own slot bit: 0xc1 is slot 0, 0xc2 slot
            // 1, 0xc4 slot 2, 0xc8 slot 3 and 0xe0 slot 5. With no view model the observable is
            // null, so loading is false and contentVisible is true.
            if ((dirtyFlags & 0xc1L) != 0) {
                ObservableBoolean loadingObservable;
                if (viewModel != null) {
                    loadingObservable = viewModel.isLoading();
                } else {
                    loadingObservable = null;
                }
                // Registering slot 0 watches this observable; passing null removes any listener
                // held in that slot.
                updateRegistration(0, loadingObservable);
                if (loadingObservable != null) {
                    loading = loadingObservable.get();
                } else {
                    loading = false;
                }
                contentVisible = !loading;
            } else {
                loading = false;
                contentVisible = false;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableField<String> balanceField;
                if (viewModel != null) {
                    balanceField = viewModel.getAmount();
                } else {
                    balanceField = null;
                }
                updateRegistration(1, balanceField);
                if (balanceField != null) {
                    balance = balanceField.get();
                } else {
                    balance = null;
                }
            } else {
                balance = null;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                ObservableField<String> iconField;
                if (viewModel != null) {
                    iconField = viewModel.getCardType();
                } else {
                    iconField = null;
                }
                updateRegistration(2, iconField);
                if (iconField != null) {
                    iconUrl = iconField.get();
                } else {
                    iconUrl = null;
                }
            } else {
                iconUrl = null;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if (viewModel != null) {
                    saving = viewModel.isEnabled();
                } else {
                    saving = null;
                }
                updateRegistration(3, saving);
                if (saving != null) {
                    savingValue = saving.get();
                } else {
                    savingValue = false;
                }
                // editable is the inverse of isEnabled, so a missing model gives savingValue false
                // and editable true.
                editable = !savingValue;
            } else {
                saving = null;
                savingValue = false;
                editable = false;
            }
            // 0xd8 joins slot 3 to slot 4, so a change in isEnabled also re-reads isError and
            // recomputes the submit state.
            long validFlags = dirtyFlags & 0xd8L;
            if (validFlags != 0) {
                ObservableBoolean validObservable;
                if (viewModel != null) {
                    validObservable = viewModel.isError();
                } else {
                    validObservable = null;
                }
                updateRegistration(4, validObservable);
                if (validObservable != null) {
                    valid = validObservable.get();
                } else {
                    valid = false;
                }
                if (validFlags != 0) {
                    // Records the isError result in the local bits only, 0x200 when true and 0x100
                    // when false; neither bit is ever stored in mDirtyFlags.
                    if (valid) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
            } else {
                valid = false;
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                ObservableField<String> errorField;
                if (viewModel != null) {
                    errorField = viewModel.getCardNumber();
                } else {
                    errorField = null;
                }
                updateRegistration(5, errorField);
                if (errorField != null) {
                    errorMessage = errorField.get();
                } else {
                    errorMessage = null;
                }
            } else {
                errorMessage = null;
            }
        } else {
            loading = false;
            contentVisible = false;
            iconUrl = null;
            balance = null;
            saving = null;
            savingValue = false;
            valid = false;
            errorMessage = null;
            editable = false;
        }
        // a valid form needs the saving state to decide whether submitting is possible
        if ((dirtyFlags & 0x200L) != 0) {
            // When only isError changed (bits 0x10), the 0xc8 block was skipped, leaving saving
            // null and editable false, so isEnabled is fetched and registered again here. For
            // example, isError true with isEnabled false gives editable true.
            if (viewModel != null) {
                saving = viewModel.isEnabled();
            }
            updateRegistration(3, saving);
            if (saving != null) {
                savingValue = saving.get();
            }
            editable = !savingValue;
        }
        // The 0x100 and 0x200 bits lie outside 0xd8, so this equals the value tested inside the
        // block above.
        long validFlags = dirtyFlags & 0xd8L;
        // submitEnabled is valid && editable, and false when the refresh, model, isEnabled and
        // isError bits are all clear. For example, isError true with isEnabled false gives true,
        // while isEnabled true gives false.
        boolean submitEnabled = validFlags != 0 ? valid ? editable : false : false;

        // Each group of views is updated only when its mask matched, so views left untouched keep
        // their last values.
        if ((dirtyFlags & 0xc8L) != 0) {
            this.amountInput.setEnabled(editable);
            this.amountLayout.setEnabled(editable);
            this.titleText.setEnabled(editable);
            this.subtitleText.setEnabled(editable);
            this.hintText.setEnabled(editable);
            this.closeIcon.setEnabled(editable);
            this.errorText.setEnabled(editable);
            this.balanceText.setEnabled(editable);
            this.infoIcon.setEnabled(editable);
            this.feeText.setEnabled(editable);
            this.nextDateText.setEnabled(editable);
            // stubError takes savingValue directly, the opposite of the editable value given to
            // the views above.
            this.stubError.setVisibility(ImageBindings.toVisibilityFlag(savingValue));
            this.stubRetry.setEnabled(editable);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.amountInput.setVisibility(ImageBindings.toVisibilityFlag(contentVisible));
            this.amountLayout.setVisibility(ImageBindings.toVisibilityFlag(contentVisible));
            this.titleText.setVisibility(ImageBindings.toVisibilityFlag(contentVisible));
            this.subtitleText.setVisibility(ImageBindings.toVisibilityFlag(contentVisible));
            this.hintText.setVisibility(ImageBindings.toVisibilityFlag(contentVisible));
            this.closeIcon.setVisibility(ImageBindings.toVisibilityFlag(contentVisible));
            this.errorText.setVisibility(ImageBindings.toVisibilityFlag(contentVisible));
            this.submitButton.setVisibility(ImageBindings.toVisibilityFlag(contentVisible));
            this.balanceText.setVisibility(ImageBindings.toVisibilityFlag(contentVisible));
            this.infoIcon.setVisibility(ImageBindings.toVisibilityFlag(contentVisible));
            this.feeText.setVisibility(ImageBindings.toVisibilityFlag(contentVisible));
            this.nextDateText.setVisibility(ImageBindings.toVisibilityFlag(contentVisible));
            // progress takes loading while every other view in this group takes contentVisible, so
            // the two always get opposite values.
            this.progress.setVisibility(ImageBindings.toVisibilityFlag(loading));
            this.stub.setVisibility(ImageBindings.toVisibilityFlag(contentVisible));
            this.stubRetry.setVisibility(ImageBindings.toVisibilityFlag(contentVisible));
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            TextViewBindingAdapter.setText(this.errorText, errorMessage);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.balanceText, balance);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // The string from getCardType goes to infoIcon through ImageBindings.setStubImage.
            ImageBindings.setStubImage(this.infoIcon, iconUrl);
        }
        // Uses the validFlags mask rather than 0x200, so stub is updated, possibly to disabled,
        // whenever isError, isEnabled, the model or a full refresh changed.
        if (validFlags != 0) {
            this.stub.setEnabled(submitEnabled);
        }
    }
}
