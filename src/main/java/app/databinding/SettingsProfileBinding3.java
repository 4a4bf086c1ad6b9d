/*
 * Binds a profile settings screen to one ProfileViewModel by passing it to two included bindings,
 * a balance block and a promised payment block, both hosted by the root layout. Setting the model,
 * or a change reported by the model or by either include, sets a bit in dirtyFlags and requests a
 * rebind. executeBindings takes and clears the bits, forwards the model only when it changed or
 * everything was invalidated, and then always runs both includes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.settings.profile.ProfileViewModel;

public class SettingsProfileBinding3 extends SettingsProfileInfoBinding {
	private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(4);
	private static final SparseIntArray VIEWS_WITH_IDS;

	static {
		// The root at index 0 hosts both includes: the balance layout's binding is stored at index
		// 1 and the promised payment layout's at index 2.
		INCLUDES.setIncludes(0, new String[]{"settings_profile_balance", "settings_profile_promised_payment"}, new int[]{1, 2}, new int[]{R.layout.settings_profile_balance, R.layout.settings_profile_promised_payment});
		VIEWS_WITH_IDS = new SparseIntArray();
		VIEWS_WITH_IDS.put(R.id.guideline, 3);
	}

	/**
	 * Bit 0x1 marks the view model, 0x2 and 0x4 changes reported by the two included bindings, and
	 * 0x8 a full invalidation. The initial -1 lasts only until the constructor's invalidateAll
	 * sets 8.
	 */
	private long dirtyFlags = -1L;
	// views
	private final ConstraintLayout root;

	public SettingsProfileBinding3(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
	}
	private SettingsProfileBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Three local field slots match the three cases in onFieldChange.
		super(bindingComponent, root, 3
				, (ProfileBaseBinding) bindings[1]
				, (Guideline) bindings[3]
				, (ProfileBinding2) bindings[2]
		);
		this.root = (ConstraintLayout) bindings[0];
		this.root.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
		}
		// Pending work in either included binding counts as well as this binding's own flags.
		if (headerBinding.hasPendingBindings()) {
			return true;
		}
		if (detailsBinding.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 8;
		}
		headerBinding.invalidateAll();
		detailsBinding.invalidateAll();
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId
	) {
		// Slot 0 is registered in setViewModel; slots 1 and 2 receive change reports typed as the
		// two included bindings.
		switch (localFieldId) {
		case 0 :
			return onChangeViewModel((ProfileViewModel) object, fieldId);
		case 1 :
			return onChangeDetails((ProfileBinding2) object, fieldId);
		case 2 :
			return onChangeHeader((ProfileBaseBinding) object, fieldId);
		}
		return false;
	}
	private boolean onChangeViewModel(ProfileViewModel ViewModel, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}

		return false;
	}
	private boolean onChangeDetails(ProfileBinding2 Details, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x2L;
			}
			return true;
		}

		return false;
	}
	private boolean onChangeHeader(ProfileBaseBinding Header, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x4L;
			}
			return true;
		}

		return false;
	}

	@Override
	public void setViewModel(ProfileViewModel ViewModel) {
		updateRegistration(0, ViewModel);
		this.viewModel = ViewModel;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(40);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean handled;
		switch (variableId) {
		case 40: {
			setViewModel((ProfileViewModel) variable);
			handled = true;
			break;
		}
		default: {
			handled = false;
			break;
		}
		}
		return handled;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		ProfileViewModel viewModel = this.viewModel;

		// 0x9 means a model change or an invalidation. Example: flags 0x4 alone skip the
		// forwarding, and the bit is cleared; the includes then apply their own changes through
		// executeBindingsOn.
		if ((dirtyFlags & 0x9) != 0) {
			this.headerBinding.setViewModel(viewModel);
			this.detailsBinding.setProfile(viewModel);
		}
		executeBindingsOn(this.headerBinding);
		executeBindingsOn(this.detailsBinding);
	}
}
