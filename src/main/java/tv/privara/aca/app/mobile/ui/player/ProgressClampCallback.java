/*
 * Recomputes the view model's volume field each time a field it watches changes, reading position,
 * buffered and buffer duration afresh and ignoring which field fired. The result is buffered when
 * position is below it, bufferDuration when position is above that, and position otherwise.
 */
package tv.privara.aca.app.mobile.ui.player;

import androidx.databinding.Observable;

class ProgressClampCallback extends Observable.OnPropertyChangedCallback {

    final PlayerViewModel viewModel;

    ProgressClampCallback(PlayerViewModel model) {
        viewModel = model;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {

        int position = viewModel.positionSeconds.get();
        int buffered = viewModel.bufferedSeconds.get();
        int bufferDuration = viewModel.bufferDurationSeconds.get();

        // With position 5 and buffered 10 the result is 10. With position 50, buffered 0 and
        // bufferDuration 40 it is 40. The first test wins when buffered is larger than
        // bufferDuration.
        if (position < buffered)
            viewModel.volume.set(buffered);
        else if (position > bufferDuration)
            viewModel.volume.set(bufferDuration);
        else
            viewModel.volume.set(position);
    }
}
