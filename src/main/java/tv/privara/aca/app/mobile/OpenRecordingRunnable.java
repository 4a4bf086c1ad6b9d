/*
 * Deferred task that, when run, asks the activity's presenter to show the program with the stored
 * program and channel ids, passing false as the third argument.
 */
package tv.privara.aca.app.mobile;

import android.content.Intent;

final class OpenRecordingRunnable implements Runnable {

    final long programId;
    final long channelId;

    final AcaActivity activity;

    final Intent intent;

    OpenRecordingRunnable(long programId, long channelId, AcaActivity activity, Intent intent) {
        this.programId = programId;
        this.channelId = channelId;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        activity.getAcaPresenter().showProgram(programId, channelId, false);
    }
}
