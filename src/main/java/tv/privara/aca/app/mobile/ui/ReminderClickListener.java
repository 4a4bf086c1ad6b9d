/*
 * Click handler for an in-app program reminder. It clears the notifier's views and, when a
 * listener is set, passes it the reminder's channel id and a program id.
 */
package tv.privara.aca.app.mobile.ui;

import android.view.View;

import tv.privara.aca.domain.controller.notify.model.ProgramReminderModel;

class ReminderClickListener implements View.OnClickListener {

    final InAppNotifier screen;
    final ProgramReminderModel reminderModel;

    ReminderClickListener(InAppNotifier screen, ProgramReminderModel reminderModel) {
        this.screen = screen;
        this.reminderModel = reminderModel;
    }

    @Override
    public void onClick(View v) {
        screen.clearViews();
        InAppNotifier.Listener listener = screen.listener;
        if(listener != null) {
            // The program id is sent only once the program has started; before its start time, -1
            // is sent instead. For example, a start of 5000 ms with the clock at 4000 gives -1.
            // This matches the extras of the system reminder.
            long pid = reminderModel.getStartTime() <= System.currentTimeMillis()
                    ? reminderModel.getPid() : -1;
            listener.onReminderSelected(reminderModel.getCid(), pid);
        }
    }
}
