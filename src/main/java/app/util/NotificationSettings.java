/*
 * Stores notification settings in VodPrefs: the visibility timeout as its numeric value and the
 * enabled notification types as bits of one integer mask.
 */
package app.util;

import tv.privara.aca.common.VodPrefs;
import tv.privara.aca.domain.SettingsController;

public class NotificationSettings implements SettingsController.SettingsStore {

    @Override
    public SettingsController.NotificationTimeout getTimeout() {
        return SettingsController.NotificationTimeout.fromValue(VodPrefs.getNotificationVisibilityTimeout());
    }

    @Override
    public void setTimeout(final SettingsController.NotificationTimeout timeout) {
        VodPrefs.setNotificationVisibilityTimeout(timeout.getValue());
    }

    @Override
    public void setNotification(final SettingsController.NotificationType notificationType, final boolean visibility) {
        final int notifications = VodPrefs.getAllowedNotificationsMask();
        final int newNotifications;
        if (visibility) {
            // Each type owns the bits of its value: with mask 0b0101, enabling a type of value
            // 0b0010 gives 0b0111, and disabling one of value 0b0100 gives 0b0001.
            newNotifications = notifications | notificationType.value;
        } else {
            newNotifications = notifications & ~notificationType.value;
        }
        VodPrefs.setAllowedNotificationsMask(newNotifications);
    }

    @Override
    public boolean isNotificationEnabled(final SettingsController.NotificationType notificationType) {
        final int notifications = VodPrefs.getAllowedNotificationsMask();
        // A type counts as enabled if any of its bits is set in the stored mask.
        return (notifications & notificationType.value) != 0;
    }
}
