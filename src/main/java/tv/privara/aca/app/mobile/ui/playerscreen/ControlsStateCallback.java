/*
 * Recomputes the next button and the mini button on the player view model whenever a watched
 * property changes, without regard to which property fired.
 */
package tv.privara.aca.app.mobile.ui.playerscreen;

import androidx.databinding.Observable;

import tv.privara.aca.app.mobile.util.OrientationUtil;

class ControlsStateCallback extends Observable.OnPropertyChangedCallback {

    final PlayerViewModel viewModel;

    ControlsStateCallback(PlayerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        boolean mini = !OrientationUtil.isLandscape();
        boolean loading = viewModel.loading.get();
        // Portrait counts as mini. This local flag is true when the model's controlsVisible is
        // false.
        boolean controlsVisible = !viewModel.controlsVisible.get();

        viewModel.nextEnabled.set(!viewModel.fullscreenRequested);
        // Example: in portrait, not loading, with the model's controls visible, mini is true and
        // both loading and the local flag are false, so the button is hidden.
        viewModel.showMiniButton.set(mini && (loading || controlsVisible) || !mini && !loading && controlsVisible);
    }
}
