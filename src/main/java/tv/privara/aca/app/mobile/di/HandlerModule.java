/*
 * Wraps whichever Handler it is given in a new DelayedTaskScheduler, keeping no state of its own.
 */
package tv.privara.aca.app.mobile.di;

import android.os.Handler;

import tv.privara.aca.app.mobile.util.DelayedTaskScheduler;

public class HandlerModule {
    DelayedTaskScheduler provideDelayedRunner(Handler handler) {
        return new DelayedTaskScheduler(handler);
    }
}
