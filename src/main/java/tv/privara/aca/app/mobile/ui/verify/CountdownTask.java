/*
 * Runnable that refreshes the resend countdown on the verification view and stops the scheduler
 * when time runs out.
 */
package tv.privara.aca.app.mobile.ui.verify;

class CountdownTask implements Runnable {
    final PhoneVerifyPresenter presenter;
    final long durationMs;
    CountdownTask(PhoneVerifyPresenter presenter, long durationMs) {
        this.presenter = presenter;
        this.durationMs = durationMs;
        // Start time is taken at construction, so the countdown measures from when the task was
        // created, not from its first run.
        startedAt = System.currentTimeMillis();
    }

    private long startedAt;

    @Override
    public void run() {
        if (presenter.getMvpView() != null) {
            // Negative remainders are clamped to zero so the display never goes below 0:00. For
            // example, 125000 ms left formats as 2:05 (125 s is 2 minutes and 5 seconds).
            long remaining = startedAt + durationMs - System.currentTimeMillis();
            remaining = remaining > 0 ? remaining : 0;
            presenter.getMvpView().setCountdown(String.format("%d:%02d", remaining / 1000 / 60, remaining / 1000 % 60));
            // At zero the scheduler is cancelled and resend is enabled, so this branch ends the
            // countdown.
            if (remaining == 0L) {
                presenter.scheduler.cancel();
                presenter.getMvpView().setResendAvailable(true);
            }
        }
    }
}
