/*
 * Applies a timeout chosen in the dialog. It stores the value through the view model's presenter,
 * then refreshes the subtitle, which is read back from the presenter, so the row text shows the
 * stored value.
 */
package tv.privara.aca.app.mobile.ui.notifications;

import tv.privara.aca.domain.SettingsController;

class NotificationTimeoutListener implements NotificationSettingsFragment.TimeoutCallback {

    final TimeoutRowClickListener listener;

    NotificationTimeoutListener(TimeoutRowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTimeoutSelected(SettingsController.NotificationTimeout timeout) {
        listener.viewModel.presenter.setNotificationTimeout(timeout);
        listener.viewModel.refreshSubtitle();
    }

}
