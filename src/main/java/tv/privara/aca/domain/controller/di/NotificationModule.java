/*
 * Builds a fresh NotificationController whenever provideNotificationController is called, with no
 * arguments or state.
 */
package tv.privara.aca.domain.controller.di;

import tv.privara.aca.domain.controller.notify.NotificationController;

public class NotificationModule {

    public NotificationController provideNotificationController() {
        return new NotificationController();
    }
}
