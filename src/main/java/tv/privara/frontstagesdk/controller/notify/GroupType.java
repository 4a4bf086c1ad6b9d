/*
 * Categories that group notifications, so a whole group can be removed together.
 */
package tv.privara.frontstagesdk.controller.notify;

public enum GroupType {
    News, Popup, Reminders, Other
}
