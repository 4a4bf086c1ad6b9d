package io.reactivex.internal.util;

import java.util.concurrent.CountDownLatch;

/**
 * Latch released by the first error or completion signal, keeping the error if any.
 */
public final class BlockingErrorConsumer extends CountDownLatch implements io.reactivex.b.e_2<Throwable>, io.reactivex.b.a_2 {

    /** The throwable error, if any. */
    public Throwable error;

    /**
     * Construct a blocking error consumer with an initial count of one.
     */
    public BlockingErrorConsumer() {
        // With a count of one, whichever of accept or run comes first releases all waiters; later
        // calls leave the count at zero.
        super(1);
    }

    @Override
    public void accept(Throwable throwable) {
        // This is written before countDown so that a thread returning from await sees it.
        error = throwable;
        countDown(); 
    }

    @Override
    public void run() {
        countDown();
    }
}
