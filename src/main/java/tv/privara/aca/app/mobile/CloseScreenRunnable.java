/*
 * Deferred task holding an activity and an intent; running it asks that activity to pause
 * playback.
 */
package tv.privara.aca.app.mobile;

import android.content.Intent;

final class CloseScreenRunnable implements Runnable {

    final AcaActivity activity;
    final Intent intent;

    CloseScreenRunnable(AcaActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        activity.pausePlayback();
    }
}
