/*
 * Handles a row tap in the timeout dialog. It maps the tapped index to a NotificationTimeout
 * through the array the dialog was built from, passes it to the callback, then closes the dialog.
 */
package tv.privara.aca.app.mobile.ui.notifications;

import android.content.DialogInterface;

import tv.privara.aca.domain.SettingsController;

class TimeoutChoiceListener implements DialogInterface.OnClickListener {

    final NotificationSettingsFragment fragment;
    final NotificationSettingsFragment.TimeoutCallback callback;
    final SettingsController.NotificationTimeout[] timeouts;

    TimeoutChoiceListener(NotificationSettingsFragment fragment, NotificationSettingsFragment.TimeoutCallback callback, SettingsController.NotificationTimeout[] timeouts) {
        this.fragment = fragment;
        this.callback = callback;
        this.timeouts = timeouts;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the row position, and timeouts is the same array used to fill the rows, so
        // index 2 gives the third value shown.
        callback.onTimeoutSelected(timeouts[which]);
        dialog.dismiss();
    }

}
