/*
 * Concrete binding for a profile settings layout that fills in the contract, the balance text and
 * the household initials from a ProfileViewModel, and wires a top-up click to the save button. It
 * registers three observables: the loading flag at slot 0, the view model at slot 1 and its
 * account-details field at slot 2. Each reports changes through onFieldChange to a handler that
 * sets a dirty bit. executeBindings clears the bits under the lock and uses masks so that each
 * view is touched only when one of its inputs changed, deriving two extra bits midway to decide
 * whether to read the loading flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.AccountDetails;
import tv.privara.aca.api.model.Household;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.settings.profile.ProfileViewModel;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class ProfileSettingsBindingImpl extends ProfileBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The two title views are looked up by id and placed at indexes 5 and 6 of the seven-entry
        // bindings array.
        sViewsWithIds.put(R.id.balance_title, 5);
        sViewsWithIds.put(R.id.account_title, 6);
    }
    // listeners
    private ProfileClickListener clickListener;
    // dirty bits of the bound values; 0x20 forces a full rebind
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;

    public ProfileSettingsBindingImpl(DataBindingComponent bindingComponent,
                                      View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ProfileSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
                , (CustomCompatTextView) bindings[6]
                , (CustomCompatTextView) bindings[3]
                , (CustomCompatTextView) bindings[5]
                , (CustomCompatTextView) bindings[2]
                , (CustomCompatTextView) bindings[1]
                , (AppCompatButton) bindings[4]
                );
        this.emailView.setTag(null);
        this.addressView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusView.setTag(null);
        this.saveButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Any change of the loading flag sets 0x1, which only mask 0x27 tests below.
     */
    private boolean onChangeBoolean(ObservableBoolean Boolean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A new value in the account-details field sets 0x4, which reaches masks 0x27 and 0x26, so the
     * initials text and their visibility are recomputed.
     */
    private boolean onChangeAccountDetails(ObservableField<AccountDetails> AccountDetails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * View-model property ids 17 and 34 map to 0x8 and 0x10, which only the balance mask 0x2a and
     * the contract mask 0x32 test; id 0 marks the whole model as changed.
     */
    private boolean onChangeProfile(ProfileViewModel Profile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the bits under the lock means changes that arrive during this pass
        // set new bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean statusVisible = false;
        java.lang.String viewModelContract = null;
        boolean viewModelLoadingIsLoading = false;
        ProfileViewModel viewModel = mViewModel;
        java.lang.String viewModelBalanceText = null;
        boolean isInitials = false;
        AccountDetails accountDetails = null;
        ObservableBoolean viewModelLoading = null;
        View.OnClickListener viewModelOnTopUpClickAndroidViewViewOnClickListener = null;
        ObservableField<AccountDetails> viewModelAccountDetails = null;
        Household accountDetailsHousehold = null;
        java.lang.String accountDetailsHouseholdInitials = null;

        if ((dirtyFlags & 0x3fL) != 0) {


                // Mask 0x32 means a full rebind, id 34 or a new model; the contract string goes to
                // emailView.
                if ((dirtyFlags & 0x32L) != 0) {
                        if (viewModel != null) {
                            viewModelContract = viewModel.getContract();
                        }
                }
                // Mask 0x2a means a full rebind, id 17 or a new model; the balance text goes to
                // addressView.
                if ((dirtyFlags & 0x2aL) != 0) {
                        if (viewModel != null) {
                            viewModelBalanceText = viewModel.getBalanceText();
                        }
                }
                if ((dirtyFlags & 0x22L) != 0) {

                        if (viewModel != null) {
                            // read viewModel::onTopUpClick
                            viewModelOnTopUpClickAndroidViewViewOnClickListener = (((clickListener == null) ? (clickListener = new ProfileClickListener()) : clickListener).setValue(viewModel));
                        }
                }
                // Mask 0x27 includes 0x1, so a loading change also re-walks account details,
                // household and initials; each step tolerates null and leaves the initials null.
                if ((dirtyFlags & 0x27L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.accountDetails
                            viewModelAccountDetails = viewModel.getAccountDetails();
                        }
                        // Re-registering slot 2 on every pass follows whichever ObservableField
                        // the model currently returns, including null.
                        updateRegistration(2, viewModelAccountDetails);


                        if (viewModelAccountDetails != null) {
                            // read viewModel.accountDetails.get()
                            accountDetails = viewModelAccountDetails.get();
                        }


                        if (accountDetails != null) {
                            // read viewModel.accountDetails.get().household
                            accountDetailsHousehold = accountDetails.getHousehold();
                        }


                        if (accountDetailsHousehold != null) {
                            // read viewModel.accountDetails.get().household.initials
                            accountDetailsHouseholdInitials = accountDetailsHousehold.getInitials();
                        }

                    // read FormatUtils.isNullOrEmpty(viewModel.accountDetails.get().household.initials)
                    isInitials = FormatUtils.isNullOrEmpty(accountDetailsHouseholdInitials);
                    // Bits 0x80 (initials empty) and 0x40 (initials present) exist only in this
                    // local copy; they choose the branch below and are never stored back.
                    if((dirtyFlags & 0x27L) != 0) {
                        if(isInitials) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                }
        }
        // the loading state is only observed while the initials are empty
        if ((dirtyFlags & 0x80L) != 0) {


                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
                // Slot 0 is updated only on this path; when the initials are present, the
                // registration at slot 0 is left as it was.
                updateRegistration(0, viewModelLoading);


                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingIsLoading = viewModelLoading.get();
                }


                // read !viewModel.loading.get()
                viewModelLoadingIsLoading = !viewModelLoadingIsLoading;
        }
        // With initials present, statusVisible stays false. With empty initials it is the negated
        // loading flag, so empty initials and loading false give true.
        if ((dirtyFlags & 0x27L) != 0 && isInitials) {
            statusVisible = viewModelLoadingIsLoading;
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.emailView, viewModelContract);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            TextViewBindingAdapter.setText(this.addressView, viewModelBalanceText);
        }
        // Mask 0x26 leaves out 0x1, so a loading change updates only the visibility, not the
        // initials text.
        if ((dirtyFlags & 0x26L) != 0) {
            TextViewBindingAdapter.setText(this.statusView, accountDetailsHouseholdInitials);
        }
        if ((dirtyFlags & 0x27L) != 0) {
            ImageBindings.setVisibleOrGone(this.statusView, statusVisible);
        }
        // The top-up listener is replaced only on a new model or a full rebind.
        if ((dirtyFlags & 0x22L) != 0) {
            this.saveButton.setOnClickListener(viewModelOnTopUpClickAndroidViewViewOnClickListener);
        }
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
            // 0x20 alone matches every mask (0x3f, 0x32, 0x2a, 0x22, 0x27, 0x26), so a full rebind
            // refreshes every view.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(ProfileViewModel ViewModel) {
        // The slot 1 subscription makes property changes on the model arrive as onChangeProfile
        // calls.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 40 is handled; any other id returns false.
        if (40 == variableId) {
            setViewModel((ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBoolean((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeProfile((ProfileViewModel) object, fieldId);
            case 2 :
                return onChangeAccountDetails((ObservableField<AccountDetails>) object, fieldId);
        }
        return false;
    }
    // Listener Stub Implementations
    public static class ProfileClickListener implements View.OnClickListener{
        private ProfileViewModel value;
        public ProfileClickListener setValue(ProfileViewModel value) {
            this.value = value;
            // A null model yields a null listener, which clears the save button's click handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Forwards the tap to the model's top-up handler.
            this.value.onTopUpClick(view); 
        }
    }
}
