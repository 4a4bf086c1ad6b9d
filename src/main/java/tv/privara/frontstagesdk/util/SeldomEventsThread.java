/*
 * Lazily creates one shared, already started HandlerThread for infrequent work. When its looper is
 * ready, it sets the thread to Java priority 3, below the normal 5, and traces the change.
 */
package tv.privara.frontstagesdk.util;

import android.os.HandlerThread;

/**
 * Shared lower-priority handler thread for infrequent events.
 */
public final class SeldomEventsThread extends HandlerThread {

    private static final String NAME = "seldom_events_thread";
    private static final int PRIORITY = 3;

    private SeldomEventsThread() {
        super(NAME);
        // Started here, so callers of getInstance can ask for the looper right away.
        start();
    }

    /**
     * The holder is initialised on the first getInstance call, and JVM class initialisation makes
     * that creation happen once across threads.
     */
    private static final class SeldomEventsThreadHolder {
        static final SeldomEventsThread INSTANCE = new SeldomEventsThread();
    }

    public static SeldomEventsThread getInstance() {
        return SeldomEventsThreadHolder.INSTANCE;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();

        if (getPriority() != PRIORITY) {
            setPriority(PRIORITY);
            Log.trace(Logger.CONTROLLER, this);
        }
    }
}
