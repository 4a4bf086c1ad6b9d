/*
 * Registered on the loading flag. Each change copies loading into the view model's
 * controls-enabled state, which reaches the orientation controller's rotation lock, and then calls
 * the fragment's refreshControls.
 */
package tv.privara.aca.app.mobile.ui.playerscreen;

import androidx.databinding.Observable;

class PlayerStateCallback extends Observable.OnPropertyChangedCallback {

    final PlayerViewModel viewModel;
    final PlayerFragment fragment;

    PlayerStateCallback(PlayerViewModel viewModel, PlayerFragment fragment) {
        this.viewModel = viewModel;
        this.fragment = fragment;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        viewModel.setControlsEnabled(viewModel.loading.get());
        fragment.refreshControls();
    }
}
