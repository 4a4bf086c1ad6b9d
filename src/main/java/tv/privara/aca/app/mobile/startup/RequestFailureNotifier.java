/*
 * Main-thread runnable that reports a failed regions request through the stored step listener's
 * onError.
 */
package tv.privara.aca.app.mobile.startup;

class RequestFailureNotifier implements Runnable {
    final ManagerRequestCallback request;

    RequestFailureNotifier(ManagerRequestCallback request) {
        this.request = request;
    }

    @Override
    public void run() {
        this.request.callback.onError();
    }
}
