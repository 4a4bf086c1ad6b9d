package io.reactivex.internal.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Utility methods to emit onNext values in a serialized fashion.
 */
public final class HalfSerializer {

    /**
     * Non-overlapping serialization of onNext calls.
     * <p>The value is emitted only if no other emission is in progress; if a terminal
     * signal arrived meanwhile, it is delivered right after the value.
     * @param <T> the value type
     * @param subscriber the subscriber to emit to
     * @param value the value to emit
     * @param wip the serialization tracker
     * @param error the concurrent error tracking
     */
    public static <T> void onNext(i.a.c_2<? super T> subscriber, T value, AtomicInteger wip, AtomicThrowable error) {
        // The plain get skips the CAS while an emission is in progress. In that case the value is
        // dropped.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            subscriber.a(value);
            // Nonzero means onError or onComplete arrived during the emission and left the
            // terminal signal for this thread to deliver.
            if (wip.decrementAndGet() != 0) {
                Throwable ex = error.b();
                if (ex != null) {
                    subscriber.a(ex);
                } else {
                    subscriber.onComplete();
                }
            }
        }
    }

    /**
     * Serialized delivery of onError.
     * <p>If the error can be recorded, it is delivered downstream once no emission is
     * in progress; otherwise it goes to the global error handler.
     * @param subscriber the subscriber to emit into
     * @param ex the exception to deliver
     * @param wip the serialization tracking counter
     * @param error the error queue
     */
    public static void onError(i.a.c_2<?> subscriber,
            Throwable ex, AtomicInteger wip, AtomicThrowable error) {
        if (error.a(ex)) {
            // Zero means no onNext is running. Otherwise the running onNext delivers the error
            // after its value. The counter never drops back, so later calls emit nothing.
            if (wip.getAndIncrement() == 0) {
                subscriber.a(error.b());
            }
        } else {
            // The error could not be recorded, so it is not sent downstream.
            io.reactivex.e.a_2.b(ex);
        }
    }

    /**
     * Serialized delivery of onComplete, or of a recorded error instead.
     * @param subscriber the subscriber to emit into
     * @param wip the serialization tracking counter
     * @param error the error queue
     */
    public static void onComplete(i.a.c_2<?> subscriber, AtomicInteger wip, AtomicThrowable error) {
        // Only the first terminal caller with no onNext in progress emits. A recorded error takes
        // precedence over completion.
        if (wip.getAndIncrement() == 0) {
            Throwable ex = error.b();
            if (ex != null) {
                subscriber.a(ex);
            } else {
                subscriber.onComplete();
            }
        }
    }

}
