/*
 * Two-way binding callback that copies the current text of a LoginFormBinding's IP address field
 * into the bound ConnectViewModel's ipAddress each time the view reports a change.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.privara.aca.app.mobile.ui.followme.connect.ConnectViewModel;

class InputTextListener implements InverseBindingListener {

    final LoginFormBinding binding;

    InputTextListener(LoginFormBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        String text = TextViewBindingAdapter.getTextString(this.binding.editTextIpAddress);
        ConnectViewModel viewModel = this.binding.viewModel;
        // If no view model is bound yet, the typed text is dropped rather than stored.
        if (viewModel != null) {
            viewModel.ipAddress = text;
        }
    }
}
