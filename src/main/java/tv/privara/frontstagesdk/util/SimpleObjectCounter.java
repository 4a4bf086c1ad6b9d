/*
 * Counts how many added objects have not yet been garbage collected. Each object is held only
 * through a weak reference registered with a shared queue. Each counter starts its own background
 * thread, which takes cleared references off that queue and drops them from the list, so the list
 * size tracks live objects.
 */
package tv.privara.frontstagesdk.util;

import android.os.Process;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SimpleObjectCounter<T> {
    private final CopyOnWriteArrayList<Reference<? extends T>> refs
            = new CopyOnWriteArrayList<Reference<? extends T>>();

    private final ReferenceQueue<Object> refQueue = new ReferenceQueue<Object>();

    public SimpleObjectCounter() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cleanup thread runs at the lowest process thread priority because it only
                // does bookkeeping.
                Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
                while (true) {
                    try {
                        // Waits up to 2000 ms and returns null on timeout, so the loop keeps
                        // polling instead of blocking forever.
                        final Reference<?> ref = refQueue.remove(2000);
                        if (ref != null) refs.remove(ref);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public void addObject(final T value) {
        // Null is ignored, and addIfAbsent skips a reference that EquatableWeakReference's equals
        // considers already present.
        if (value != null) refs.addIfAbsent(new EquatableWeakReference<T>(value, refQueue));
    }

    /**
     * Can briefly include objects already collected until the cleanup thread removes their
     * references.
     */
    public int getLiveCount() {
        return refs.size();
    }
}
