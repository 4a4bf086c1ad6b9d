/*
 * Routes adult-content guard results to two Runnables. Success runs the success action when it is
 * present. A pin entry runs the failure action.
 */
package tv.privara.aca.domain.controller;

public final class DualRunnableCallback implements AdultContentGuard.AdultContentCallback {
    final Runnable successAction;
    final Runnable failureAction;

    /**
     * The failure action comes first in the parameter order, unlike the field order; swapping the
     * arguments swaps the outcomes.
     */
    DualRunnableCallback(Runnable failureAction, Runnable successAction) {
        this.failureAction = failureAction;
        this.successAction = successAction;
    }

    @Override
    public void onSuccess() {
        // A null success action turns success into a no-op.
        if (successAction != null)successAction.run();
    }

    @Override
    public void onPinEntered(String passPin) {
        failureAction.run();
    }
}
