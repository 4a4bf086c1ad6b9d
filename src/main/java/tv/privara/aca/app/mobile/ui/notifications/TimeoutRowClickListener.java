/*
 * Opens the timeout picker when the timeout row is tapped. It preselects the presenter's current
 * timeout and sends the choice back through a NotificationTimeoutListener that wraps this
 * listener.
 */
package tv.privara.aca.app.mobile.ui.notifications;

import tv.privara.aca.commonui.widget.ActionCallback;

class TimeoutRowClickListener implements ActionCallback {

    final NotificationSettingsViewModel viewModel;

    TimeoutRowClickListener(NotificationSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onAction() {
        viewModel.fragment.showTimeoutDialog(
            viewModel.presenter.getNotificationTimeout(),
            new NotificationTimeoutListener(this));
    }

}
