/*
 * Saves the auto-show remote control choice whenever the view model's savedPreference flag
 * changes.
 */
package tv.privara.aca.app.mobile.ui.followme2;

import androidx.databinding.Observable;

class FollowMeStateListener extends Observable.OnPropertyChangedCallback {
    final FollowMeFragment.FollowMeViewModel viewModel;
    final FollowMeFragment fragment;

    FollowMeStateListener(FollowMeFragment.FollowMeViewModel viewModel, FollowMeFragment fragment) {
        this.viewModel = viewModel;
        this.fragment = fragment;
    }

    @Override
    public void onPropertyChanged(Observable observable, int i) {
        // The observable and property id are ignored. The flag's current value is read and written
        // through the presenter.
        fragment.presenter.savePreference(viewModel.savedPreference.get());
    }
}
