/*
 * Listener for the support email request. Success is ignored. An error is wrapped in a
 * ShowErrorRunnable and posted through MainThreadDispatcher, ending in the fragment's
 * showDefaultError. The outer field is how the runnable reaches the fragment.
 */
package tv.privara.aca.app.mobile.ui.settings.main.list;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.MainThreadDispatcher;

class RequestErrorCallback implements RequestListener {
    final ReportClickListener outer;

    RequestErrorCallback(ReportClickListener outer){
        this.outer = outer;
    }

    @Override
    public void onSuccess(AbstractRequest<?> ignored, String requestId, Object response, long extra, int channel) {

    }

    @Override
    public void onError(AbstractRequest<?> ignored, String requestId, ExceptionWithErrorCode exceptionWithErrorCode, long extra, int channel) {
        MainThreadDispatcher.post(new ShowErrorRunnable(this, exceptionWithErrorCode));
    }
}
