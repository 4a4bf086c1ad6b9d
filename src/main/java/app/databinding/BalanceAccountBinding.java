/*
 * Binds a balance data holder to an account card. The amount text shows the contract string of the
 * household in the current account details, and taps on the logo image and on the submit button
 * both call the holder's onClose. Dirty bits set by setViewModel, by invalidateAll and by changes
 * to the details observable decide when executeBindings rereads the chain from details to
 * household to contract. Only the details field is observed, as local field 0; the holder itself
 * is stored without observation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import tv.privara.aca.api.model.AccountDetails;
import tv.privara.aca.api.model.Household;
import tv.privara.aca.app.mobile.ui.profile.balance.BalanceDataHolder;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class BalanceAccountBinding extends BalanceDetailsBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * These three views carry ids but no expressions; mapBindings places them in slots 4, 5 and 6.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.customCompatTextView4, 4);
        viewsWithIds.put(R.id.divider, 5);
        viewsWithIds.put(R.id.customCompatTextView3, 6);
    }
    // views
    private final FrameLayout container;
    // listeners
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;

    /**
     * Pending-update bits, guarded by synchronized(this): 0x1 means details changed, 0x2 holder
     * replaced and 0x4 full invalidate.
     */
    private long dirtyFlags = -1;
    public BalanceAccountBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private BalanceAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field is used, the details field; slot 6 becomes titleText and slot
        // 4 subtitleText.
        super(bindingComponent, root,
            1
            , (Button) bindings[3]
            , (ImageView) bindings[1]
            , (CustomCompatTextView) bindings[6]
            , (CustomCompatTextView) bindings[4]
            , (CustomCompatTextView) bindings[2]
            , (View) bindings[5]
            );
        this.submitButton.setTag(null);
        this.logoImage.setTag(null);
        this.amountText.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // Source ids 1 and 2 let onClick tell the logo tap apart from the submit tap.
        this.firstClickListener = new ClickHandler(this, 1);
        this.secondClickListener = new ClickHandler(this, 2);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Id 0 is the only id; it is the details ObservableField registered in
                // executeBindings.
                return onChangeAccountDetails((ObservableField<AccountDetails>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAccountDetails(ObservableField<AccountDetails> AccountDetails, int fieldId) {
        // A set on the details field raises fieldId 0 and marks 0x1, so the contract text is
        // reread on the next pass.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 40 is the only one this layout accepts; other ids return false.
        if (40 == variableId) {
            setViewModel((BalanceDataHolder) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BalanceDataHolder ViewModel) {
        // The holder is stored without updateRegistration, so only its details field is observed;
        // bit 0x2 forces the chain to be reread.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AccountDetails viewModelDetailsValue = null;
        java.lang.String viewModelDetailsValueHouseholdGetContract = null;
        ObservableField<AccountDetails> viewModelDetails = null;
        BalanceDataHolder viewModel = mViewModel;
        Household viewModelDetailsValueHousehold = null;

        // 0x7 covers all three bits, so any change rereads the whole chain, and each step stops at
        // a null, leaving the contract null. For example, details whose household is null give
        // amountText a null string.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.details
                    viewModelDetails = viewModel.getDetails();
                }
                // Moves the observer onto the current holder's details field, or drops it when the
                // holder or the field is null.
                updateRegistration(0, viewModelDetails);


                if (viewModelDetails != null) {
                    // read viewModel.details.get()
                    viewModelDetailsValue = viewModelDetails.get();
                }


                if (viewModelDetailsValue != null) {
                    // read viewModel.details.get().getHousehold()
                    viewModelDetailsValueHousehold = viewModelDetailsValue.getHousehold();
                }


                if (viewModelDetailsValueHousehold != null) {
                    // read viewModel.details.get().getHousehold().getContract()
                    viewModelDetailsValueHouseholdGetContract = viewModelDetailsValueHousehold.getContract();
                }
        }
        // Listeners are attached only on a full invalidate, since they never change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.submitButton.setOnClickListener(this.secondClickListener);
            this.logoImage.setOnClickListener(this.firstClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.amountText, viewModelDetailsValueHouseholdGetContract);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int mSourceId, View callbackArg_0) {
        // Both source ids lead to the same call: onClose runs when a holder is set, and nothing
        // happens when it is null.
        switch(mSourceId) {
            case 1: {
                // viewModel
                BalanceDataHolder viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClose();
                }
                break;
            }
            case 2: {
                // viewModel
                BalanceDataHolder viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClose();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.details
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
