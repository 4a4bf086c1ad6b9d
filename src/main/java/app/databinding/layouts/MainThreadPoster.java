/*
 * Main-thread delegate installed by App's static initializer. post, postDelayed and remove go to a
 * Handler on the main Looper, with delays in milliseconds, and isReady reports whether the caller
 * is on the main thread.
 */
package app.databinding.layouts;

import android.os.Handler;
import android.os.Looper;

import tv.privara.aca.common.MainThreadDispatcher;

final class MainThreadPoster implements MainThreadDispatcher.Delegate {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void remove(final Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    @Override
    public void postDelayed(final Runnable runnable, final int delay) {
        handler.postDelayed(runnable, delay);
    }

    @Override
    public boolean isReady() {
        return Thread.currentThread() == this.handler.getLooper().getThread();
    }

    @Override
    public void post(final Runnable runnable) {
        handler.post(runnable);
    }
}
