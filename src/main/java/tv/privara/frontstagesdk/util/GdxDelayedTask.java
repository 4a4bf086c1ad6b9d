/*
 * A Runnable posted to GdxScheduler after a fixed delay. start cancels any pending post before
 * queuing again, and run clears the flag so that a later stop skips removal.
 */
package tv.privara.frontstagesdk.util;

import com.badlogic.gdx.backends.android.GdxScheduler;

public abstract class GdxDelayedTask implements Runnable {

    private final long delyaMs;
    private boolean isScheduled;

    public GdxDelayedTask(long delyaMs) {
        // A zero or negative delay becomes 0.
        this.delyaMs = 0l >= delyaMs ? 0 : delyaMs;
    }

    public final long getDelyaMs() {
        return delyaMs;
    }

    @Override
    public void run() {
        isScheduled = false;
    }

    public void start() {
        stop();
        isScheduled = true;
        GdxScheduler.instance.postRunnable(this, delyaMs);
    }

    public void stop() {
        if (isScheduled) {
            isScheduled = false;
            GdxScheduler.instance.removeRunnable(this);
        }
    }
}
