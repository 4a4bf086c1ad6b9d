/*
 * Declares the base binding for the PIN settings layout, which exposes its toolbar and a
 * view-model slot that subclasses fill through setSettingsModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.settings.content.PinSettingsViewModel;
import tv.privara.aca.commonui.widget.CustomToolbar;

public abstract class PinSettingsBinding extends ViewDataBinding {

	// views
	public final CustomToolbar toolbar;
	// variables
	protected PinSettingsViewModel mSettingsContent;

	protected PinSettingsBinding(Object bindingComponent, View root,
			int localFieldCount, tv.privara.aca.commonui.widget.CustomToolbar toolbar) {
		super(bindingComponent, root, localFieldCount);
		this.toolbar = toolbar;
	}

	public static PinSettingsBinding inflate(LayoutInflater inflater) {
		// Delegates to the overload below with DataBindingUtil's default binding component.
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	@Deprecated
	public static PinSettingsBinding inflate(LayoutInflater inflater, Object bindingComponent) {
		// Inflates with no parent and without attaching, then casts the result, so the binding
		// created for this layout must be a PinSettingsBinding subclass.
		return ((PinSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pin_settings_layout, null, false, bindingComponent));
	}

	public abstract void setSettingsModel(tv.privara.aca.app.mobile.ui.settings.content.PinSettingsViewModel settingsModel);
}
