/*
 * Binds a BalanceDataHolder's account details into three text views and routes clicks on three
 * views back to the holder. setViewModel sets bit 0x2, and a change to the details ObservableField
 * arrives as local field 0 and sets 0x1. invalidateAll sets 0x4, the only bit that attaches click
 * listeners. executeBindings reads the details, turns the recommended payment and the balance into
 * text with a fixed suffix, and sets both along with the household contract. Each click listener
 * is a ClickHandler that calls back into onClick with its source id.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class BalanceBinding2 extends BalanceLayoutBinding implements app.generated.callback.ClickHandler.ClickCallback {

	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final android.util.SparseIntArray sViewsWithIds;
	static {
		// These views have no bound expression but still get slots 7 to 11 in the array that
		// mapBindings returns.
		sViewsWithIds = new android.util.SparseIntArray();
		sViewsWithIds.put(R.id.customCompatTextView4, 7);
		sViewsWithIds.put(R.id.divider, 8);
		sViewsWithIds.put(R.id.customCompatTextView3, 9);
		sViewsWithIds.put(R.id.customCompatTextView5, 10);
		sViewsWithIds.put(R.id.customCompatTextView6, 11);
	}
	// views
	private final android.widget.FrameLayout rootFrame;
	// listeners
	private final android.view.View.OnClickListener clickListener3;
	private final android.view.View.OnClickListener clickListener1;
	private final android.view.View.OnClickListener clickListener2;

	public BalanceBinding2(androidx.databinding.DataBindingComponent bindingComponent,
			View root) {
		// Twelve slots cover indices 0 to 11: the bound views plus the id-only views above.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
	}
	private BalanceBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root,
			Object[] bindings) {
		// One local observable field: the details ObservableField, at index 0.
		super(bindingComponent, root, 1
			, (android.widget.Button) bindings[5]
			, (android.widget.Button) bindings[6]
			, (android.widget.ImageView) bindings[1]
			, (CustomCompatTextView) bindings[9]
			, (CustomCompatTextView) bindings[7]
			, (CustomCompatTextView) bindings[10]
			, (CustomCompatTextView) bindings[11]
			, (CustomCompatTextView) bindings[2]
			, (CustomCompatTextView) bindings[4]
			, (CustomCompatTextView) bindings[3]
			, (android.view.View) bindings[8]
			);
		this.primaryButton.setTag(null);
		this.secondaryButton.setTag(null);
		this.imageView.setTag(null);
		this.subtitleText.setTag(null);
		this.detailText.setTag(null);
		this.footerText.setTag(null);
		this.rootFrame = (android.widget.FrameLayout) bindings[0];
		this.rootFrame.setTag(null);
		setRootTag(root);
		// listeners
		clickListener3 = new app.generated.callback.ClickHandler(this, 3);
		clickListener1 = new app.generated.callback.ClickHandler(this, 1);
		clickListener2 = new app.generated.callback.ClickHandler(this, 2);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Mask 0x7 includes 0x4, so a full bind also recomputes the texts.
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
		// Only id 40 is accepted; any other id returns false.
		if(40 == variableId) {
			setViewModel((tv.privara.aca.app.mobile.ui.profile.balance.BalanceDataHolder) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setViewModel(tv.privara.aca.app.mobile.ui.profile.balance.BalanceDataHolder viewModel) {
		// Nothing is registered here; executeBindings registers the new holder's details field on
		// the rebind that bit 0x2 triggers.
		this.viewModel = viewModel;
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
				return onChangeViewModelDetails((androidx.databinding.ObservableField<tv.privara.aca.api.model.AccountDetails>) object, fieldId);
		}
		return false;
	}
	private boolean onChangeViewModelDetails(androidx.databinding.ObservableField<tv.privara.aca.api.model.AccountDetails> ViewModelDetails, int fieldId) {
		// Only field id 0 of the ObservableField marks the texts dirty.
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
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
        tv.privara.aca.app.mobile.ui.profile.balance.BalanceDataHolder viewModel = this.viewModel;
        tv.privara.aca.api.model.Household viewModelDetailsHousehold = null;
        tv.privara.aca.api.model.AccountDetails viewModelDetails = null;
        androidx.databinding.ObservableField<tv.privara.aca.api.model.AccountDetails> viewModelDetails1 = null;
        java.lang.String viewModelRecommendPayment = null;
        float viewModelRecommendPayment1 = 0f;
        java.lang.String viewModelDetailsHouseholdGetContract = null;
        java.lang.String viewModelBalance = null;
        java.lang.String viewModelBalanceJavaLangString = null;
        float viewModelDetailsBalance = 0f;
        java.lang.String viewModelRecommendPaymentJavaLangString = null;

		// Any of the three bits recomputes all three texts together.
		if ((dirtyFlags & 0x7L) != 0) {

				if (viewModel != null) {
					// read viewModel.getDetails()
					viewModelDetails1 = viewModel.getDetails();
				}
			// Registering on every pass makes later set() calls on this holder's details field
			// reach onChangeViewModelDetails.
			updateRegistration(0, viewModelDetails1);

				if (viewModelDetails1 != null) {
					// read viewModel.getDetails().get()
					viewModelDetails = viewModelDetails1.get();
				}

				// With no details both floats stay 0f, so the payment and balance texts still show
				// "0.0" with the suffix. Example: getBalance() of 150.5f becomes "150.5" through
				// String.valueOf, then the suffix is appended.
				if (viewModelDetails != null) {
					// read viewModel.getDetails().getRecommendPayment()
					viewModelRecommendPayment1 = viewModelDetails.getRecommendPayment();
					// read viewModel.getDetails().getBalance()
					viewModelDetailsBalance = viewModelDetails.getBalance();
					// read viewModel.getDetails().getHousehold()
					viewModelDetailsHousehold = viewModelDetails.getHousehold();
				}

				// read String.valueOf(viewModel.getDetails().getRecommendPayment())
				viewModelRecommendPayment = java.lang.String.valueOf(viewModelRecommendPayment1);
				// read String.valueOf(viewModel.getDetails().getBalance())
				viewModelBalance = java.lang.String.valueOf(viewModelDetailsBalance);
				// The contract text is null whenever the details or the household is null.
				if (viewModelDetailsHousehold != null) {
					// read viewModel.getDetails().getHousehold().getContract()
					viewModelDetailsHouseholdGetContract = viewModelDetailsHousehold.getContract();
				}

				// read String.valueOf(viewModel.getDetails().getRecommendPayment()) + " р"
				viewModelRecommendPaymentJavaLangString = viewModelRecommendPayment + " р";
				// read String.valueOf(viewModel.getDetails().getBalance()) + " р"
				viewModelBalanceJavaLangString = viewModelBalance + " р";
		}
		// The listeners are final and never replaced, so they are attached only on a full bind.
		if ((dirtyFlags & 0x4L) != 0) {

			this.primaryButton.setOnClickListener(clickListener2);
			this.secondaryButton.setOnClickListener(clickListener3);
			this.imageView.setOnClickListener(clickListener1);
		}
		if ((dirtyFlags & 0x7L) != 0) {

			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelDetailsHouseholdGetContract);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, viewModelRecommendPaymentJavaLangString);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, viewModelBalanceJavaLangString);
		}
	}
	// callback impls
	@Override
	public final void onClick(int sourceId , android.view.View callbackArg_0) {
		// localize variables for thread safety
        // viewModel
        tv.privara.aca.app.mobile.ui.profile.balance.BalanceDataHolder viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



		// Each case tests the locally copied holder and does nothing when it is null; a source id
		// other than 1 to 3 matches no case.
		switch(sourceId) {
			case 3: {

					viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {


					// Reached from secondaryButton.
					viewModel.onSettingsHub();
				}
				break;
			}
			case 1: {

					viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {


					// Reached from imageView.
					viewModel.onClose();
				}
				break;
			}
			case 2: {

					viewModelJavaLangObjectNull = (viewModel) != (null);
				if (viewModelJavaLangObjectNull) {


					// Reached from primaryButton.
					viewModel.onAccountHub();
				}
				break;
			}
		}
	}
	// dirty flag
	private long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
		flag 0 (0x1L): viewModel.details
		flag 1 (0x2L): viewModel
	flag mapping end*/
}
