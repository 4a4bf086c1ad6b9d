package tv.privara.aca.app.mobile.util;

// runs the task and then reposts the scheduler's pending runnable, repeating it
class ChainedRunnable
implements Runnable {
    final DelayedTaskScheduler owner;
    final Runnable runnable;

    ChainedRunnable(DelayedTaskScheduler delayedTaskScheduler, Runnable runnable) {
        this.owner = delayedTaskScheduler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        this.runnable.run();
        // The delay is read on each run, so setDelay changes the interval from the next repeat on.
        this.owner.handler.postDelayed(this.owner.pending, this.owner.delayMillis);
    }
}
