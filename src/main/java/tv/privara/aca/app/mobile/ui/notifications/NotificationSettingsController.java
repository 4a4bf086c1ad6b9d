/*
 * Thin presenter over SettingsController for the notification screen. Each method passes a timeout
 * or a per-type enabled flag straight through, so the view model and its click listeners read and
 * write notification settings without holding SettingsController themselves. No state is kept here
 * beyond that reference.
 */
package tv.privara.aca.app.mobile.ui.notifications;

import app.mvp.view.Presenter;

import tv.privara.aca.domain.SettingsController;

public class NotificationSettingsController extends Presenter<NotificationSettingsView> {

    private final SettingsController settingsController;

    public NotificationSettingsController(SettingsController settingsController) {
        this.settingsController = settingsController;
    }

    public void setNotificationTimeout(SettingsController.NotificationTimeout timeout) {
        settingsController.setTimeout(timeout);
    }

    public void setNotificationEnabled(SettingsController.NotificationType type, boolean enabled) {
        settingsController.setNotification(type, enabled);
    }

    public boolean isNotificationEnabled(SettingsController.NotificationType type) {
        return settingsController.isNotificationEnabled(type);
    }

    public SettingsController.NotificationTimeout getNotificationTimeout() {
        return settingsController.getTimeout();
    }

}
