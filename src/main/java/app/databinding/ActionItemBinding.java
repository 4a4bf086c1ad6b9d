/*
 * Binds a PlayerViewModel and four plain variables (enabled, click handler, title, subtitle) to
 * two text views, a linear layout and a toolbar. Each setter stores its value, sets one bit in
 * mDirtyFlags and requests a rebind. Observable changes that reach onFieldChange set bits the same
 * way. executeBindings then takes and clears the bits and updates only the views those bits
 * select. invalidateAll sets bit 0x80, which every mask in executeBindings includes, so it forces
 * a full bind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.UntouchableToolbar;

public class ActionItemBinding extends BalanceHeaderBinding   {

	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final android.util.SparseIntArray sViewsWithIds = null;
	// views
	private final android.widget.LinearLayout rootLayout;

	public ActionItemBinding(androidx.databinding.DataBindingComponent bindingComponent,
			View root) {
		// Allocates four binding slots from the root; the private constructor casts slots 0 to 3
		// to their view types.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}
	private ActionItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
			Object[] bindings) {
		// Three local observable fields: 0 is the model, 1 its showMiniButton, 2 its nextEnabled,
		// matching the cases in onFieldChange.
		super(bindingComponent, root, 3
			, (CustomCompatTextView) bindings[3]
			, (CustomCompatTextView) bindings[2]
			, (UntouchableToolbar) bindings[0]
			);
		this.title.setTag(null);
		this.subtitleView.setTag(null);
		this.rootLayout = (android.widget.LinearLayout) bindings[1];
		this.rootLayout.setTag(null);
		this.toolbar.setTag(null);
		setRootTag(root);
		// Replaces the all-ones initial flags with 0x80 and schedules the first full bind.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Assigns rather than ORs, because 0x80 alone already selects every view update.
				mDirtyFlags = 0x80L;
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
		// Each id is the one the matching setter passes to notifyPropertyChanged; an unknown id
		// returns false and changes nothing.
		if(55 == variableId) {
			setEnabled((Boolean) variable);
		}
		else if(83 == variableId) {
			setClickHandler((View.OnClickListener) variable);
		}
		else if(40 == variableId) {
			setModel((tv.privara.aca.app.mobile.ui.playerscreen.PlayerViewModel) variable);
		}
		else if(57 == variableId) {
			setTitle((String) variable);
		}
		else if(41 == variableId) {
			setSubtitle((String) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setEnabled(java.lang.Boolean enabled) {
		this.isVisible = enabled;
		synchronized(this) {
				mDirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(55);
		super.requestRebind();
	}

	@Override
	public void setClickHandler(android.view.View.OnClickListener clickHandler) {
		this.clickHandler = clickHandler;
		synchronized(this) {
				mDirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(83);
		super.requestRebind();
	}

	@Override
	public void setModel(tv.privara.aca.app.mobile.ui.playerscreen.PlayerViewModel model) {
		// Registering the model as local field 0 routes its change notifications to
		// onChangeViewModel, which sets the same 0x1 bit.
		updateRegistration(0, model);
		this.model = model;
		synchronized(this) {
				mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(40);
		super.requestRebind();
	}

	@Override
	public void setTitle(java.lang.String title) {
		this.text = title;
		synchronized(this) {
				mDirtyFlags |= 0x20L;
		}
		notifyPropertyChanged(57);
		super.requestRebind();
	}

	@Override
	public void setSubtitle(java.lang.String subtitle) {
		this.subtitle = subtitle;
		synchronized(this) {
				mDirtyFlags |= 0x40L;
		}
		notifyPropertyChanged(41);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeViewModel((tv.privara.aca.app.mobile.ui.playerscreen.PlayerViewModel) object, fieldId);
			case 1 :
				return onChangeStatus((androidx.databinding.ObservableBoolean) object, fieldId);
			case 2 :
				return onChangeLoading((androidx.databinding.ObservableBoolean) object, fieldId);
		}
		return false;
	}
	private boolean onChangeViewModel(tv.privara.aca.app.mobile.ui.playerscreen.PlayerViewModel ViewModel, int fieldId) {
		// Only field id 0 marks the model dirty; any other id is ignored.
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeStatus(androidx.databinding.ObservableBoolean Status, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeLoading(androidx.databinding.ObservableBoolean Loading, int fieldId) {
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
		synchronized(this) {
			// Because the flags are copied and cleared under the lock, a change that arrives
			// during the view updates sets fresh bits for the next pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
        java.lang.Boolean enabled = this.isVisible;
        android.view.View.OnClickListener clickHandler = this.clickHandler;
        tv.privara.aca.app.mobile.ui.playerscreen.PlayerViewModel model = this.model;
        java.lang.String title = this.text;
        java.lang.String subtitle = this.subtitle;
        boolean androidDatabindingViewDataBindingSafeUnboxEnabled = false;
        androidx.databinding.ObservableBoolean ModelNextEnabled = null;
        androidx.databinding.ObservableBoolean modelShowMiniButton = null;
        boolean ModelNextEnabledGet = false;
        boolean modelShowMiniButtonGet = false;
        boolean titleIsNull = false;
        boolean enabledSubtitleIsNull = false;

		// Runs when enabled, subtitle or a full bind is pending; a null enabled unboxes to false.
		// The branch taken is recorded in bit 0x200 (true) or 0x100 (false).
		if ((dirtyFlags & 0xc8L) != 0) {
				// read androidx.databinding.ViewDataBinding.safeUnbox(enabled)
				androidDatabindingViewDataBindingSafeUnboxEnabled = androidx.databinding.ViewDataBinding.safeUnbox(enabled);
			if((dirtyFlags & 0xc8L) != 0) {
				if(androidDatabindingViewDataBindingSafeUnboxEnabled) {
						dirtyFlags |= 0x200L;
				}
				else {
						dirtyFlags |= 0x100L;
				}
			}
		}
		// Each observable is registered again on every pass, so a replaced model's showMiniButton
		// and nextEnabled report as local fields 1 and 2.
		if ((dirtyFlags & 0x87L) != 0) {
			if ((dirtyFlags & 0x83L) != 0) {

				if(model != null) {
					// read model.showMiniButton
					modelShowMiniButton = model.showMiniButton;
				}
				// A null model registers null, and modelShowMiniButtonGet stays false.
				updateRegistration(1, modelShowMiniButton);

				if(modelShowMiniButton != null) {
					// read model.showMiniButton.get()
					modelShowMiniButtonGet = modelShowMiniButton.get();
				}
			}
			if ((dirtyFlags & 0x85L) != 0) {

				if(model != null) {
					// read model.nextEnabled
					ModelNextEnabled = model.nextEnabled;
				}
				updateRegistration(2, ModelNextEnabled);

				if(ModelNextEnabled != null) {
					// read model.nextEnabled.get()
					ModelNextEnabledGet = ModelNextEnabled.get();
				}
			}
		}
		if ((dirtyFlags & 0xa0L) != 0) {

				// read title == null
				titleIsNull = (title) == (null);
		}
		// Bit 0x100 is always set above when enabled is false, so the result is true if enabled is
		// true or subtitle is null. Example: enabled false with subtitle "x" gives false; enabled
		// false with subtitle null gives true.
		if ((dirtyFlags & 0xc8L) != 0) {

				// read enabled ? true : subtitle == null
				enabledSubtitleIsNull = (androidDatabindingViewDataBindingSafeUnboxEnabled) ? true : ((dirtyFlags & 0x100L) != 0 && (subtitle) == (null));
		}

		if ((dirtyFlags & 0xc0L) != 0) {

			// this.title receives the subtitle value, and subtitleView below receives the title
			// value.
			TextViewBindingAdapter.setText(this.title, subtitle);
		}
		if ((dirtyFlags & 0xc8L) != 0) {

			ImageBindings.setVisibleOrInvisible(this.title, enabledSubtitleIsNull);
		}
		if ((dirtyFlags & 0xa0L) != 0) {

			TextViewBindingAdapter.setText(this.subtitleView, title);
			ImageBindings.setVisibleOrInvisible(this.subtitleView, titleIsNull);
		}
		if ((dirtyFlags & 0x90L) != 0) {

			this.rootLayout.setOnClickListener(clickHandler);
		}
		if ((dirtyFlags & 0x85L) != 0) {

			// nextEnabled drives the root layout's visibility and showMiniButton the toolbar's;
			// both are false when the model or its observable is null.
			this.rootLayout.setVisibility(ImageBindings.toVisibility(ModelNextEnabledGet));
		}
		if ((dirtyFlags & 0x83L) != 0) {

			this.toolbar.setVisibility(ImageBindings.toVisibility(modelShowMiniButtonGet));
		}
	}
	// dirty flag
	private long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
		flag 0 (0x1L): model
		flag 1 (0x2L): model.showMiniButton
		flag 2 (0x4L): model.nextEnabled
		flag 3 (0x8L): enabled
		flag 4 (0x10L): clickHandler
		flag 5 (0x20L): title
		flag 6 (0x40L): subtitle
		flag 7 (0x80L): null
		flag 8 (0x100L): enabled ? true : subtitle == null (false branch)
		flag 9 (0x200L): enabled ? true : subtitle == null (true branch)
	flag mapping end*/
}
