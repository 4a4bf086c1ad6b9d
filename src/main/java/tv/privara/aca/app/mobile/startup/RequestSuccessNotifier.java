/*
 * Main-thread runnable for a successful regions request.
 */
package tv.privara.aca.app.mobile.startup;

class RequestSuccessNotifier implements Runnable {
    final ManagerRequestCallback request;

    RequestSuccessNotifier(ManagerRequestCallback request) {
        this.request = request;
    }

    @Override
    public void run() {
        this.request.callback.onCompleted();
        // Runs after onCompleted, which may already have started the next task.
        this.request.task.submitStartupRequest();
    }
}
