package tv.privara.aca.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Delayed work on the main thread that can be taken back before it runs.
 */
public final class UiHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable r, long delayMsec) {
        handler.postDelayed(r, delayMsec);
    }

    public static void remove(Runnable r) {
        handler.removeCallbacks(r);
    }
}
