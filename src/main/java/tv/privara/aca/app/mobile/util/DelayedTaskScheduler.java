/*
 * Repeats a task on a Handler. Schedule stores the task, wrapped, in pending, and postPending
 * posts it now or after delayMillis (15000 by default). Each run reposts pending, until cancel or
 * a new schedule. Cancel clears every callback and message on the handler, not only this
 * scheduler's.
 */
package tv.privara.aca.app.mobile.util;

import android.os.Handler;

public class DelayedTaskScheduler {
    final Handler handler;
    Runnable pending = null;
    long delayMillis = 15000L;

    public DelayedTaskScheduler(Handler handler) {
        this.handler = handler;
    }

    private Runnable wrapTask(Runnable runnable) {
        return new ChainedRunnable(this, runnable);
    }

    public void cancel() {
        this.handler.removeCallbacksAndMessages(null);
    }

    public void setDelay(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void schedule(Runnable runnable) {
        this.cancel();
        this.pending = runnable == null ? null : this.wrapTask(runnable);
    }

    public void postPending(boolean immediately) {
        this.cancel();
        this.handler.postDelayed(this.pending, immediately ? 0L : this.delayMillis);
    }
}
