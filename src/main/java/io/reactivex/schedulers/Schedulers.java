package io.reactivex.schedulers;

import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.internal.schedulers.i_2;
import io.reactivex.internal.schedulers.j_2;
import io.reactivex.p;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Static factory methods for the shared standard scheduler instances.
 * <p>
 * Each shared instance is created lazily by a holder class and passed through
 * the corresponding initialization hook of {@code io.reactivex.e.a_2}.
 */
public final class Schedulers {
    
    /**
     * Each shared scheduler below is built once, in the static block, when Schedulers is first
     * loaded.
     */
    static final p IO_SCHEDULER;
    static final p COMPUTATION_SCHEDULER;
    static final p SINGLE_SCHEDULER;
    static final p NEW_THREAD_SCHEDULER;
    static final p TRAMPOLINE_SCHEDULER;

    static {
        // The Callable defers construction: IoHolder, and with it the scheduler, is only loaded
        // when call() runs.
        IO_SCHEDULER = io.reactivex.e.a_2.e(new IoCallable());
        COMPUTATION_SCHEDULER = io.reactivex.e.a_2.b(new ComputationCallable());
        SINGLE_SCHEDULER = io.reactivex.e.a_2.c(new SingleCallable());
        // The trampoline scheduler takes no Callable and passes through no hook here; it is read
        // directly from j_2.b().
        TRAMPOLINE_SCHEDULER = j_2.b();
        NEW_THREAD_SCHEDULER = io.reactivex.e.a_2.d(new NewThreadCallable());
    }

    /**
     * The JVM initializes a nested class once, on first access, so creation is lazy and runs once
     * even if several threads reach it at the same time.
     */
    static final class IoHolder {
        static final p scheduler = new i_2();
    }

    static final class IoCallable implements Callable<p> {
        @Override
        public p call() {
            return IoHolder.scheduler;
        }
    }
    
    static final class NewThreadHolder {
        static final p scheduler = new io.reactivex.internal.schedulers.d_2();
    }

    static final class NewThreadCallable implements Callable<p> {
        @Override
        public p call() {
            return NewThreadHolder.scheduler;
        }
    }


    static final class ComputationHolder {
        static final p scheduler = new io.reactivex.internal.schedulers.a_2();
    }

    static final class ComputationCallable implements Callable<p> {
        @Override
        public p call() {
            return ComputationHolder.scheduler;
        }
    }

    static final class SingleHolder {
        static final p scheduler = new io.reactivex.internal.schedulers.c_2();
    }
    
    static final class SingleCallable implements Callable<p> {
        @Override
        public p call() {
            return SingleHolder.scheduler;
        }
    }

    /**
     * Returns the shared computation scheduler, passed through its plugin hook.
     * @return the computation scheduler
     */
    public static p computation() {
        return io.reactivex.e.a_2.a(COMPUTATION_SCHEDULER);
    }

    /**
     * Constructs a Scheduler and wraps the Executor
     * @param executor the executor to wrap
     * @return the new Scheduler wrapping the Executor
     */
    public static p from(Executor executor) {
        // A new scheduler is built on every call; nothing is cached per Executor.
        return new ExecutorScheduler(executor, false);
    }
    
    /**
     * Returns the shared single scheduler, passed through its plugin hook.
     * @return the single scheduler
     */
    public static p single() {
        return io.reactivex.e.a_2.b(SINGLE_SCHEDULER);
    }

    /**
     * Returns the shared IO scheduler, passed through its plugin hook.
     * @return the IO scheduler
     */
    public static p io() {
        return io.reactivex.e.a_2.c(IO_SCHEDULER);
    }
}
