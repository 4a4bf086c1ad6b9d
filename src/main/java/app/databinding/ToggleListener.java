/*
 * Copies the checked state of a settings switch back into the view model's followMeEnabled
 * observable whenever the switch changes. onChange reads the switch first. It writes the value
 * only if binding.viewModel and its followMeEnabled are both non-null; otherwise the change is
 * dropped.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;

class ToggleListener implements InverseBindingListener {
    /**
     * The binding is kept, not the view model, so each onChange reads whatever viewModel is
     * current at that moment.
     */
    final SettingsBinding binding;

    ToggleListener(SettingsBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        // Read before any null check, so the switch is queried even when the change ends up being
        // dropped.
        boolean toggleCheckedJavaLangBooleanFalse = binding.firstSwitch.isChecked();
        // binding.firstSwitch.isChecked()
        boolean bindingFirstSwitchJavaLangBooleanFalse = false;

        // binding.viewModel != null
        boolean bindingViewModelJavaLangObjectNull = false;
        // binding.viewModel
        tv.privara.aca.app.mobile.ui.followme2.FollowMeFragment.FollowMeViewModel bindingViewModel = binding.viewModel;
        // binding.viewModel.followMeEnabled != null
        boolean bindingViewModelFollowMeEnabledJavaLangObjectNull = false;

        // binding.viewModel.followMeEnabled
        ObservableBoolean bindingViewModelFollowMeEnabled = null;
        // binding.firstSwitch.isChecked()
        bindingFirstSwitchJavaLangBooleanFalse = toggleCheckedJavaLangBooleanFalse;


        bindingViewModelJavaLangObjectNull = (bindingViewModel) != (null);
        if (bindingViewModelJavaLangObjectNull) {


            bindingViewModelFollowMeEnabled = bindingViewModel.followMeEnabled;
            bindingViewModelFollowMeEnabledJavaLangObjectNull = (bindingViewModelFollowMeEnabled) != (null);
            if (bindingViewModelFollowMeEnabledJavaLangObjectNull) {





                // ObservableBoolean.set notifies its callbacks only when the value actually
                // differs, so writing back the switch's own state does not start an endless update
                // loop.
                bindingViewModelFollowMeEnabled.set(((boolean) (bindingFirstSwitchJavaLangBooleanFalse)));
            }
        }
    }
}
