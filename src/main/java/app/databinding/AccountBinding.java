/*
 * Binds a ProfileViewModel to an account screen by observing the view model, its loading flag and
 * its account-details field, then writing texts, visibility and a click listener. Setters and
 * change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * a snapshot of those bits, clears them and updates only the views whose bits are set. The edit
 * button's click goes through ClickHandler back into onClick, which forwards it to the view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import tv.privara.aca.api.model.AccountDetails;
import tv.privara.aca.api.model.Household;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.settings.profile.ProfileViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public  class AccountBinding extends ProfileBinding2 implements ClickHandler.ClickCallback {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The two title views are found by layout id at indices 7 and 8 of the array built by
    // mapBindings; the other seven views come from binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.status_title, 7);
    sViewsWithIds.put(R.id.monthly_payment_title, 8);
  }
  // views
  private final ConstraintLayout container;
  private final ProgressBar progressBar;
  // listeners
  private final View.OnClickListener clickListener;

  @Override
  public final void onClick(int _sourceId, View callbackArg_0) {
    // The field is read once into a local, so the null check and the call use the same reference;
    // with no profile bound the click does nothing. The source id is not checked because this
    // class creates only one handler, id 1.
    final ProfileViewModel onClickHandlerOtherModel = profile;
    final boolean onClickHandlerOtherModelJavaLangObjectNull = onClickHandlerOtherModel != null;

    if (onClickHandlerOtherModelJavaLangObjectNull) {
      onClickHandlerOtherModel.onPromisedPaymentClick();
    }
  }

  // bit 0: loading, bit 1: profile, bit 2: account details, bits 3-5: profile texts, bit 6: full rebind
  private long mDirtyFlags = -1;

  public AccountBinding(DataBindingComponent _bindingComponent, View root) {
    // mapBindings collects nine views, indices 0 to 8, which the private constructor unpacks.
    this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private AccountBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 3 matches the three observation slots used with updateRegistration: 0 is the loading
    // flag, 1 the profile, 2 the account details.
    super(bindingComponent, root, 3
      , (CustomCompatTextView) bindings[8], (CustomCompatTextView) bindings[2], (AppCompatButton) bindings[5], (CustomCompatTextView) bindings[3], (CustomCompatTextView) bindings[4], (CustomCompatTextView) bindings[7], (CustomCompatTextView) bindings[1]);
    this.container = (ConstraintLayout) bindings[0];
    this.container.setTag(null);
    this.progressBar = (ProgressBar) bindings[6];
    this.progressBar.setTag(null);
    this.emailText.setTag(null);
    this.editButton.setTag(null);
    this.phoneText.setTag(null);
    this.addressText.setTag(null);
    this.statusText.setTag(null);
    setRootTag(root);
    // listeners
    this.clickListener = new ClickHandler(this, 1);
    // This sets only the full-rebind bit, 64, which every mask in executeBindings contains, so the
    // first pass writes every view and attaches the click listener.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // The flags are copied and cleared under the lock, so a change that arrives while views are
    // being written sets fresh bits for the next pass and is not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final ProfileViewModel profile = this.profile;
    Household profileAccountDetailsHousehold = null;
    String profileMonthlyPaymentText = null;
    String profileRecommendPaymentText;
    boolean profileLoadingGet;
    boolean editButtonVisible;
    boolean profileAccountDetailsHouseholdIsHouseholdActive;
    String profileStatusText;
    // 0x7f covers all seven bits. Each per-value mask (0x43, 0x46, 0x4a, 0x52, 0x62) combines
    // 0x40, the profile bit 2 and that value's own bit. A new profile therefore recomputes
    // everything, while a lone loading change (dirty = 1) passes only 0x43 and touches only the
    // progress bar and the edit button.
    if ((dirtyFlags & 0x7fL) != 0) {
      profileRecommendPaymentText = (dirtyFlags & 0x62L) != 0 && profile != null ? profile.getRecommendPaymentText() : null;
      if ((dirtyFlags & 0x43L) != 0) {
        ObservableBoolean profileLoading;
        if (profile != null) {
          profileLoading = profile.getLoading();
        }
        else {
          profileLoading = null;
        }
        // Re-registering slot 0 moves the listener to the current loading flag, or drops it when
        // that flag is null, so later toggles arrive in onChangeProfileLoading.
        updateRegistration(0, profileLoading);
        if (profileLoading != null) {
          profileLoadingGet = profileLoading.get();
        }
        else {
          profileLoadingGet = false;
        }
        // The spinner and the edit button are shown exclusively: loading true shows the spinner
        // and hides the button. With no profile or no flag, loading reads false and the button
        // shows.
        editButtonVisible = !profileLoadingGet;
      }
      else {
        profileLoadingGet = false;
        editButtonVisible = false;
      }
      if ((dirtyFlags & 0x4aL) != 0 && profile != null) {
        profileStatusText = profile.getStatusText();
      }
      else {
        profileStatusText = null;
      }
      if ((dirtyFlags & 0x52L) != 0 && profile != null) {
        profileMonthlyPaymentText = profile.getMonthlyPaymentText();
      }
      else {
        profileMonthlyPaymentText = null;
      }
      if ((dirtyFlags & 0x46L) != 0) {
        ObservableField<AccountDetails> profileAccountDetails;
        if (profile != null) {
          profileAccountDetails = profile.getAccountDetails();
        }
        else {
          profileAccountDetails = null;
        }
        updateRegistration(2, profileAccountDetails);
        AccountDetails profileAccountDetailsGet;
        if (profileAccountDetails != null) {
          profileAccountDetailsGet = profileAccountDetails.get();
        }
        else {
          profileAccountDetailsGet = null;
        }
        // If the field, its value or the household is missing, the household counts as inactive,
        // which hides both the phone and address texts.
        if (profileAccountDetailsGet != null) {
          profileAccountDetailsHousehold = profileAccountDetailsGet.getHousehold();
        }
        if (profileAccountDetailsHousehold != null) {
          profileAccountDetailsHouseholdIsHouseholdActive = profileAccountDetailsHousehold.isHouseholdActive();
        }
        else {
          profileAccountDetailsHouseholdIsHouseholdActive = false;
        }
      }
      else {
        profileAccountDetailsHouseholdIsHouseholdActive = false;
      }
    }
    else {
      profileStatusText = null;
      profileRecommendPaymentText = null;
      profileLoadingGet = false;
      profileAccountDetailsHouseholdIsHouseholdActive = false;
      editButtonVisible = false;
    }
    if ((dirtyFlags & 0x43L) != 0) {
      this.progressBar.setVisibility(ImageBindings.toVisibility(profileLoadingGet));
      this.editButton.setVisibility(ImageBindings.toVisibility(editButtonVisible));
    }
    if ((dirtyFlags & 0x52L) != 0) {
      TextViewBindingAdapter.setText(this.emailText, profileMonthlyPaymentText);
    }
    if ((dirtyFlags & 0x40L) != 0) {
      // Only the full-rebind bit attaches the listener, so it is set once per invalidateAll rather
      // than on every profile update.
      this.editButton.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x46L) != 0) {
      ImageBindings.setVisibleOrGone(this.phoneText, profileAccountDetailsHouseholdIsHouseholdActive);
      ImageBindings.setVisibleOrGone(this.addressText, profileAccountDetailsHouseholdIsHouseholdActive);
    }
    if ((dirtyFlags & 0x62L) != 0) {
      TextViewBindingAdapter.setText(this.addressText, profileRecommendPaymentText);
    }
    if ((dirtyFlags & 0x4aL) != 0) {
      TextViewBindingAdapter.setText(this.statusText, profileStatusText);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This is an assignment, not an OR: pending bits are replaced by the full-rebind bit,
        // which alone passes every mask.
        mDirtyFlags = 64;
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
      // Only variable id 40 is accepted; any other id returns false so the caller can tell this
      // layout lacks that variable.
      if (40 == variableId) {
        setProfile((ProfileViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setProfile(ProfileViewModel profile) {
    // Slot 1 now observes the new profile instead of the previous one. Bit 2 then forces every
    // profile-derived value to be recomputed, and id 40 is announced to observers of this binding.
    updateRegistration(1, profile);
    this.profile = profile;
    synchronized(this) {
      mDirtyFlags |= 2;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object localFieldObj, int fieldId) {
    // The slot numbers are the ones passed to updateRegistration; returning true makes the base
    // class request a rebind.
    switch (localFieldId) {
      case 0: {
        return onChangeProfileLoading((ObservableBoolean) localFieldObj, fieldId);
      }
      case 1: {
        return onChangeProfile((ProfileViewModel) localFieldObj, fieldId);
      }
      case 2: {
        return onChangeProfileAccountDetails((ObservableField) localFieldObj, fieldId);
      }
    }
    return false;
  }
  private boolean onChangeProfileLoading(ObservableBoolean localReference, int fieldId) {
      if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 1;
        }
        return true;
      }
    return false;
  }
  private boolean onChangeProfile(ProfileViewModel localReference, int fieldId) {
      // fieldId 0 means any property changed, so the whole profile bit is set. Field ids 49, 18
      // and 76 set bits 8, 16 and 32, which gate the status, monthly payment and recommend payment
      // texts respectively.
      if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 2;
        }
        return true;
      }
      if (fieldId == 49) {
        synchronized(this) {
          mDirtyFlags |= 8;
        }
        return true;
      }
      if (fieldId == 18) {
        synchronized(this) {
          mDirtyFlags |= 16;
        }
        return true;
      }
      if (fieldId == 76) {
        synchronized(this) {
          mDirtyFlags |= 32;
        }
        return true;
      }
    return false;
  }
  private boolean onChangeProfileAccountDetails(ObservableField<AccountDetails> localReference, int fieldId) {
      // Only a whole-value change (fieldId 0) of the account-details field matters; it sets bit 4,
      // which drives the household-based visibility.
      if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 4;
        }
        return true;
      }
    return false;
  }
}
