/*
 * Listener for the regions request made by ManagedStartupTask. Each outcome is posted to the
 * main-thread dispatcher as a notifier runnable. On success, the step completes and then the
 * analytics request is triggered. On failure, onError is reported, and the controller then starts
 * no further tasks.
 */
package tv.privara.aca.app.mobile.startup;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.MainThreadDispatcher;

class ManagerRequestCallback implements RequestListener {
    final ManagedStartupTask task;
    final StartupTask.TaskListener callback;

    ManagerRequestCallback(ManagedStartupTask task, StartupTask.TaskListener callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AbstractRequest<?> request, String requestUrl, Object responseData, long requestTime, int requestSendAttemptTime) {
        // The request, URL and response are ignored; only the outcome matters.
        MainThreadDispatcher.post(new RequestSuccessNotifier(this));
    }

    @Override
    public void onError(AbstractRequest<?> request, String requestUrl, ExceptionWithErrorCode ex, long requestTime, int requestSendAttemptTime) {
        MainThreadDispatcher.post(new RequestFailureNotifier(this));
    }
}
