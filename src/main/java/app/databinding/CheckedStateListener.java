/*
 * Copies the checked state of the binding's secondSwitch back into the view model's
 * savedPreference whenever the switch reports a change, which makes the switch a two-way binding.
 * The write is skipped when either the view model or savedPreference is null.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;

import tv.privara.aca.app.mobile.ui.followme2.FollowMeFragment;

class CheckedStateListener implements InverseBindingListener {
    final SettingsBinding binding;

    CheckedStateListener(SettingsBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        boolean isChecked = this.binding.secondSwitch.isChecked();
        FollowMeFragment.FollowMeViewModel followMeViewModel = this.binding.viewModel;
        boolean followMeViewModelJavaLangObjectNull = followMeViewModel != null;
        if (followMeViewModelJavaLangObjectNull) {
            ObservableBoolean savedPreference = followMeViewModel.savedPreference;
            boolean savedPreferenceJavaLangObjectNull = savedPreference != null;
            if (savedPreferenceJavaLangObjectNull) {
                // ObservableBoolean.set notifies observers only when the value differs, so writing
                // back the switch's own state does not start an update loop.
                savedPreference.set(isChecked);
            }
        }
    }
}
