/*
 * Property-change listener for a download item. Whenever a watched property changes, it reads the
 * item's current state and marks the item selected once the state type is COMPLETED.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen;

import androidx.databinding.Observable;

public final class DownloadStateChangeCallback extends Observable.OnPropertyChangedCallback {
    final DownloadItemViewModel itemViewModel;

    DownloadStateChangeCallback(DownloadItemViewModel itemViewModel) {

        this.itemViewModel = itemViewModel;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        IDownloadUIController.State state = this.itemViewModel.getState().get();
        // A null state gives a null type, which never equals COMPLETED. Selection is only ever set
        // to true here, never cleared.
        IDownloadUIController.State.Type type = state != null ? state.getType() : null;
        if (type == IDownloadUIController.State.Type.COMPLETED) {
            this.itemViewModel.getSelected().set(true);
        }

    }
}
