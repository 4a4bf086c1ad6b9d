/*
 * Keeps the phone confirmation views in step with a PhoneVerifyFragment ViewState. setViewModel
 * and the observer callbacks only set bits in mDirtyFlags and request a rebind; executeBindings
 * later reads and clears those bits and rewrites just the views whose inputs changed. The state
 * object and its resending and resendAvailable ObservableBooleans are registered as observed
 * fields 0, 1 and 2, so their changes arrive through onFieldChange. Clicks on the confirm and
 * resend buttons go through two small listener classes that forward to the current state. The
 * resend button is enabled only while a resend is available and none is in progress.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.verify.PhoneVerifyFragment.ViewState;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NumberInputMaskedEditText;

public class AuthConfirmationFragmentBindingImpl extends AuthConfirmationFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views reached only by id go to slots 6 to 9 of the bindings array; slots 0 to 5 are
        // filled from the views the layout tags for binding expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.auth_layout, 7);
        sViewsWithIds.put(R.id.input, 8);
        sViewsWithIds.put(R.id.progress_bar, 9);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final CustomCompatTextView mboundView1;
    @NonNull
    private final Button mboundView3;
    @NonNull
    private final ProgressBar mboundView4;
    @NonNull
    private final CustomCompatTextView mboundView5;
    // listeners, created on first binding
    @Nullable
    private ConfirmClickListener mAuthConfirmationViewModelOnConfirmClickAndroidViewViewOnClickListener;
    @Nullable
    private ResendClickListener mAuthConfirmationViewModelOnResendClickAndroidViewViewOnClickListener;

    public AuthConfirmationFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves all 10 view slots once and hands the array to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AuthConfirmationFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields: the state itself, its resending flag and its resendAvailable
        // flag, matching the slots used in onFieldChange.
        super(bindingComponent, root, 3
            , (LinearLayout) bindings[7]
            , (Button) bindings[2]
            , (NumberInputMaskedEditText) bindings[8]
            , (ProgressBar) bindings[9]
            , (CustomToolbar) bindings[6]
            );
        // Clears the binding tags that mapping relied on, and setRootTag then ties the root view
        // to this binding.
        this.confirmButton.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CustomCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ProgressBar) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (CustomCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Forces the first full bind; without it no view would show anything until a variable or
        // observed field changed.
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            // Only flag 4 is set, but every mask tested in executeBindings (0x11, 0x13, 0x15,
            // 0x17, 0x19) contains 0x10, so the next pass rewrites every bound view.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 40 is the variable id that setViewModel also notifies; any other id is reported as not
        // handled by returning false.
        if (40 == variableId) {
            setViewModel((ViewState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ViewState ViewModel) {
        // Moves the field 0 observer from the previous object to the new state, so later property
        // changes of this state reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0 is part of every mask in executeBindings, so a new state rewrites all bound
            // views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes an observer callback by the slot the object was registered in; returning true
        // tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ViewState) object, fieldId);
            case 1 :
                return onChangeIsSending((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeIsAvailable((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    // fieldId values are property ids of the generated BR class
    private boolean onChangeViewModel(ViewState ViewModel, int fieldId) {
        // Maps each property change of the state to one dirty flag. fieldId 0 sets flag 0, which
        // marks everything; 80 sets the resending flag 0x2, 8 the availability flag 0x4 and 27 the
        // countdown flag 0x8. Other ids are ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 8: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 80: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 27: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIsSending(ObservableBoolean IsSending, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // A flip of resending sets 0x2, which matches only masks 0x13 and 0x17, so
                    // only the progress bar visibility and the resend button's enabled state are
                    // recomputed.
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIsAvailable(ObservableBoolean IsAvailable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Flag 0x4 matches only masks 0x15 and 0x17, so only the countdown label's
                    // visibility and the resend button's enabled state are redone.
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change that arrives while views are
        // being written sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        ViewState viewModel = mViewModel;
        // viewModel.isSending ? false : true
        boolean viewModelIsSendingFalseTrue = true;
        // viewModel.onConfirmClick(view)
        ConfirmClickListener viewModelOnConfirmClick = null;
        // android.view.View.getResources().getString(R.string.auth_confirmation_description, viewModel.phone)
        java.lang.String androidViewViewGetResourcesGetStringRStringAuthConfirmationDescriptionViewModelPhone = null;
        // viewModel.onResendClick(view)
        ResendClickListener viewModelOnResendClick = null;
        // viewModel.isSending
        ObservableBoolean viewModelIsSending = null;
        // viewModel.isSending.get()
        boolean viewModelIsSendingGet = false;
        // viewModel.isAvailable.get()
        boolean viewModelIsAvailableGet = false;
        // !viewModel.isAvailable.get()
        boolean viewModelIsAvailableNot = false;
        // android.view.View.getResources().getString(R.string.auth_available_in, viewModel.countdownText)
        java.lang.String androidViewViewGetResourcesGetStringRStringAuthAvailableInViewModelCountdownText = null;

        // 0x1f covers flags 0 to 4; flags 5 and 6 are set only further down in this method.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Flag 0 or 4: the phone text and both click listeners depend only on the state
            // reference.
            if ((dirtyFlags & 0x11L) != 0) {
                    // viewModel.phone
                    java.lang.String viewModelPhone = null;

                    // With no state, both listeners stay null and the phone argument is null, so
                    // the buttons lose their click handlers while the description is still
                    // formatted.
                    if (viewModel != null) {
                        // read viewModel.phone
                        viewModelPhone = viewModel.phone;
                        // read viewModel.onConfirmClick(view)
                        ConfirmClickListener confirmClickListener = mAuthConfirmationViewModelOnConfirmClickAndroidViewViewOnClickListener;
                        // Each listener object is created once and reused; only the state it
                        // forwards to is replaced.
                        if (confirmClickListener == null) {
                            confirmClickListener = new ConfirmClickListener();
                            mAuthConfirmationViewModelOnConfirmClickAndroidViewViewOnClickListener = confirmClickListener;
                        }
                        viewModelOnConfirmClick = confirmClickListener.setViewModel(viewModel);
                        // read viewModel.onResendClick(view)
                        ResendClickListener resendClickListener = mAuthConfirmationViewModelOnResendClickAndroidViewViewOnClickListener;
                        if (resendClickListener == null) {
                            resendClickListener = new ResendClickListener();
                            mAuthConfirmationViewModelOnResendClickAndroidViewViewOnClickListener = resendClickListener;
                        }
                        viewModelOnResendClick = resendClickListener.setViewModel(viewModel);
                    }


                    // read android.view.View.getResources().getString(R.string.auth_confirmation_description, viewModel.phone)
                    androidViewViewGetResourcesGetStringRStringAuthConfirmationDescriptionViewModelPhone = mboundView1.getResources().getString(R.string.auth_confirmation_description, viewModelPhone);
            }
            // Mask 0x13 (flag 0, 1 or 4) means the resending flag must be read again.
            if ((dirtyFlags & 0x13L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isSending
                    viewModelIsSending = viewModel.resending;
                }
                // Re-registering field 1 moves the observer to whichever ObservableBoolean the
                // current state holds; passing null removes it.
                updateRegistration(1, viewModelIsSending);


                if (viewModelIsSending != null) {
                    // read viewModel.isSending.get()
                    viewModelIsSendingGet = viewModelIsSending.get();
                }
            }
            // Mask 0x17 (flag 0, 1, 2 or 4) covers every input of the resend button's enabled
            // state.
            if ((dirtyFlags & 0x17L) != 0) {
                // viewModel.isAvailable
                ObservableBoolean viewModelIsAvailable = null;

                if (viewModel != null) {
                    // read viewModel.isAvailable
                    viewModelIsAvailable = viewModel.resendAvailable;
                }
                updateRegistration(2, viewModelIsAvailable);


                if (viewModelIsAvailable != null) {
                    // read viewModel.isAvailable.get()
                    viewModelIsAvailableGet = viewModelIsAvailable.get();
                }
            // Records the branch of the availability condition that was taken: 0x40 when resend is
            // available, so resending is read below, and 0x20 otherwise.
            if((dirtyFlags & 0x17L) != 0) {
                if(viewModelIsAvailableGet) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // The countdown label is visible exactly when resend is not available; the value
                // is computed only when mask 0x15 matched.
                viewModelIsAvailableNot = (dirtyFlags & 0x15L) != 0 && !viewModelIsAvailableGet;
            }
            // Flag 0, 3 or 4 (0x19) rebuilds the countdown message; with no state it is formatted
            // with a null countdown value.
            if ((dirtyFlags & 0x19L) != 0) {
                    // viewModel.countdownText
                    java.lang.String viewModelCountdownText = null;

                    if (viewModel != null) {
                        // read viewModel.countdownText
                        viewModelCountdownText = viewModel.countdownText;
                    }


                    // read android.view.View.getResources().getString(R.string.auth_available_in, viewModel.countdownText)
                    androidViewViewGetResourcesGetStringRStringAuthAvailableInViewModelCountdownText = mboundView5.getResources().getString(R.string.auth_available_in, viewModelCountdownText);
            }
        }

        // Resending is read only on the available branch, and field 1 is registered again here.
        // Example: available true and resending true give false; available true and resending
        // false keep true.
        if ((dirtyFlags & 0x40L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isSending
                    viewModelIsSending = viewModel.resending;
                }
                updateRegistration(1, viewModelIsSending);


                if (viewModelIsSending != null) {
                    // read viewModel.isSending.get()
                    viewModelIsSendingGet = viewModelIsSending.get();
                }
                if (viewModelIsSendingGet) {
                    viewModelIsSendingFalseTrue = false;
                }
        }
        else {
            // When resend is not available the inverted value is forced to false, so the button
            // ends up disabled whatever resending holds.
            viewModelIsSendingFalseTrue = false;
        }
        // resend is enabled only while available and not sending
        boolean viewModelIsAvailableViewModelIsSendingFalseTrueFalse = (dirtyFlags & 0x17L) != 0 && viewModelIsAvailableGet && viewModelIsSendingFalseTrue;
        // Each apply block is guarded by a mask whose bits also trigger the computation of the
        // value it writes.
        if ((dirtyFlags & 0x11L) != 0) {

            this.confirmButton.setOnClickListener(viewModelOnConfirmClick);
            TextViewBindingAdapter.setText(this.mboundView1, androidViewViewGetResourcesGetStringRStringAuthConfirmationDescriptionViewModelPhone);
            this.mboundView3.setOnClickListener(viewModelOnResendClick);
        }
        if ((dirtyFlags & 0x17L) != 0) {

            // Example: available true and resending false enable the resend button; any other
            // combination disables it.
            this.mboundView3.setEnabled(viewModelIsAvailableViewModelIsSendingFalseTrueFalse);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // The progress indicator's visibility is derived from the resending flag through
            // ImageBindings.toVisibilityFlag.
            this.mboundView4.setVisibility(ImageBindings.toVisibilityFlag(viewModelIsSendingGet));
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView5, androidViewViewGetResourcesGetStringRStringAuthAvailableInViewModelCountdownText);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.mboundView5.setVisibility(ImageBindings.toVisibilityFlag(viewModelIsAvailableNot));
        }
    }
    // Listener Stub Implementations
    public static class ConfirmClickListener implements android.view.View.OnClickListener{
        /**
         * The state that clicks are forwarded to; it is replaced on every bind that has a state.
         */
        private ViewState value;
        public ConfirmClickListener setViewModel(ViewState value) {
            this.value = value;
            // Returning null for a null state lets the caller pass the result straight to
            // setOnClickListener and clear the handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards to the state's onConfirmClick; the listener is attached only after a
            // non-null state has been stored.
            this.value.onConfirmClick(view);
        }
    }
    /**
     * Same pattern as ConfirmClickListener, but it forwards to the state's onResendClick.
     */
    public static class ResendClickListener implements android.view.View.OnClickListener{
        private ViewState value;
        public ResendClickListener setViewModel(ViewState value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onResendClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.isSending
        flag 2 (0x4L): viewModel.isAvailable
        flag 3 (0x8L): viewModel.countdownText
        flag 4 (0x10L): android.databinding.implicit.unique
        flag 5 (0x20L): viewModel.isAvailable ? !viewModel.isSending : false
        flag 6 (0x40L): viewModel.isAvailable ? !viewModel.isSending : false
    flag mapping end*/
}
