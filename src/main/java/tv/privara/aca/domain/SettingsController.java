/*
 * Keeps the notification timeout, per-type notification switches and the list of settings types.
 * The constructor loads the timeout and all four notification flags from a SettingsStore into
 * memory, and later reads come from memory only. setTimeout and setNotification update memory
 * first and then write through to the store. The settings-type list is rebuilt from whatever list
 * is passed in, dropping FollowMe when the feature flags disallow it.
 */
package tv.privara.aca.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import tv.privara.aca.app.mobile.ui.settings.main.list.SettingsType;
import tv.privara.aca.common.connectivity.Services;

public class SettingsController {

    private NotificationTimeout timeout = NotificationTimeout.Timeout15;
    /**
     * The constructor fills this for all four types. A type missing from the map reads as
     * disabled.
     */
    private HashMap<NotificationType, Boolean> notificationSettings = new HashMap<>();

    private final List<SettingsType> settingsTypes = new ArrayList<>();
    private final SettingsStore store;

    public enum NotificationType {
        /**
         * The values are distinct powers of two: 1, 2, 4 and 8.
         */
        News(0x0001),
        Reminder(0x0002),
        Status(0x0004),
        Channels(0x0008);

        final public int value;

        NotificationType(int value) {
            this.value = value;
        }
    }

    public enum NotificationTimeout {
        Timeout15(15),
        Timeout30(30),
        Timeout60(60);

        /**
         * Stored as a long even though the constructor takes an int, so getValue and fromValue
         * compare long values.
         */
        private final long value;

        NotificationTimeout(int value) {
            this.value = value;
        }

        /**
         * An unmatched value falls back to Timeout15. For example, fromValue(45) finds no constant
         * with 45 and returns Timeout15.
         */
        public static NotificationTimeout fromValue(long value) {
            for (NotificationTimeout notificationTimeout : values()) {
                if (notificationTimeout.getValue() == value)
                    return notificationTimeout;
            }
            return Timeout15;
        }

        public long getValue() {
            return value;
        }
    }

    public SettingsController(SettingsStore store) {
        this.store = store;
        timeout = store.getTimeout();

        notificationSettings.put(NotificationType.Channels, store.isNotificationEnabled(NotificationType.Channels));
        notificationSettings.put(NotificationType.News, store.isNotificationEnabled(NotificationType.News));
        notificationSettings.put(NotificationType.Status, store.isNotificationEnabled(NotificationType.Status));
        notificationSettings.put(NotificationType.Reminder, store.isNotificationEnabled(NotificationType.Reminder));

        // Starts from every SettingsType; setSettingsTypes then applies the FollowMe filter.
        setSettingsTypes(Arrays.asList(SettingsType.values()));
    }

    public interface SettingsStore {

        NotificationTimeout getTimeout();

        void setTimeout(NotificationTimeout timeout);

        void setNotification(NotificationType type, boolean enabled);

        boolean isNotificationEnabled(NotificationType type);
    }

    public NotificationTimeout getTimeout() {
        return timeout;
    }

    public void setSettingsTypes(List<SettingsType> settingsTypes) {
        // The entries are copied into the owned list, so later edits to the caller's list do not
        // affect it. The feature flag is checked again on every call.
        this.settingsTypes.clear();
        this.settingsTypes.addAll(settingsTypes);
        if (!Services.getFeatureFlags().isFollowMeAllowed()) {
            this.settingsTypes.remove(SettingsType.FollowMe);
        }
    }

    public void setTimeout(NotificationTimeout timeout) {
        this.timeout = timeout;
        store.setTimeout(timeout);
    }

    public void setNotification(NotificationType type, boolean enabled) {
        notificationSettings.put(type, enabled);
        store.setNotification(type, enabled);
    }

    public boolean isNotificationEnabled(NotificationType type) {
        Boolean value = notificationSettings.get(type);
        // A type never stored gives null, which is treated as false instead of being unboxed.
        return value != null && value;
    }

    public List<SettingsType> getSettingsTypes() {
        // This returns the internal list itself, so a caller that modifies it changes this
        // controller's list.
        return settingsTypes;
    }
}
