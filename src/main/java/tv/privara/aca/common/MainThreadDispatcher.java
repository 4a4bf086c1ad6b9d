/*
 * Static entry point that forwards post, delayed post, removal and readiness checks to one
 * pluggable Delegate set by setDelegate. Until a delegate is set, every call is a no-op and
 * isReady is false, so runNowOrPost hands the runnable to post, which drops it.
 */
package tv.privara.aca.common;

public class MainThreadDispatcher {
    private static Delegate delegate;

    public MainThreadDispatcher() {
    }

    public static void post(Runnable r) {
        // Reading the field once into a local keeps the null check and the call on the same
        // delegate.
        Delegate current = delegate;
        if (current != null) {
            current.post(r);
        }

    }

    public static void postDelayed(Runnable r, int delayMsec) {
        Delegate current = delegate;
        if (current != null) {
            current.postDelayed(r, delayMsec);
        }

    }

    public static void setDelegate(Delegate delegate) {
        MainThreadDispatcher.delegate = delegate;
    }

    public static boolean isReady() {
        Delegate current = delegate;
        return current != null ? current.isReady() : false;
    }

    public static void remove(Runnable r) {
        Delegate current = delegate;
        if (current != null) {
            current.remove(r);
        }

    }

    public static void runNowOrPost(Runnable r) {
        if (isReady()) {
            r.run();
        } else {
            post(r);
        }

    }

    public interface Delegate {
        boolean isReady();

        void post(Runnable runnable);

        void postDelayed(Runnable runnable, int delayMsec);

        void remove(Runnable runnable);
    }
}
