/*
 * Handles a tap on the reminder notification switch. It saves the inverse of reminderEnabled
 * through the presenter, then flips the field so the bound switch matches.
 */
package tv.privara.aca.app.mobile.ui.notifications;

import tv.privara.aca.commonui.widget.ActionCallback;
import tv.privara.aca.domain.SettingsController;

class ReminderToggleClickListener implements ActionCallback {

    final NotificationSettingsViewModel viewModel;

    ReminderToggleClickListener(NotificationSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onAction() {
        // The inverse is taken before toggle runs; reversing the two calls would save the old
        // value.
        viewModel.presenter.
            setNotificationEnabled(SettingsController.NotificationType.Reminder, !viewModel.reminderEnabled.get());
        NotificationSettingsViewModel.toggle(viewModel.reminderEnabled);
    }

}
