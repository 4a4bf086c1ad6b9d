/*
 * Shows program reminders as UI notifications. The base class gets a RemindNotification built from
 * the push params through makeNotification, and getUIMask gives the mask of the program-reminder
 * notification type.
 */
package tv.privara.frontstagesdk.controller.notify.events;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import tv.privara.frontstagesdk.controller.notify.notifications.RemindNotification;
import tv.privara.frontstagesdk.help.NotificationTypeSettings;

/**
 * A program the user asked to be reminded of starts.
 */
public class ReminderEvent extends AbstractUINotificationEvent<RemindNotification> {

    public ReminderEvent(Context context, Bundle notificationBody) {
        super(context, notificationBody);
    }

    @Override
    protected void onExecute() {
    }

    @Override
    protected int getUIMask() {
        return NotificationTypeSettings.NOTIFICATION_PROGRAM_REMINDER_TYPE.mask;
    }

    @Override
    protected RemindNotification makeNotification(JSONObject notificationBody) {
        return new RemindNotification(notificationBody);
    }
}
