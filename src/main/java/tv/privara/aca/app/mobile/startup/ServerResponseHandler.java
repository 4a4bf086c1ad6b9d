/*
 * Listener for the analytics properties request. A successful response is cast to JSONObject and
 * passed to the app config. Failures of either kind are only logged, and this handler holds no
 * step listener, so the request cannot affect startup progress.
 */
package tv.privara.aca.app.mobile.startup;

import org.json.JSONObject;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.connectivity.Services;

class ServerResponseHandler implements RequestListener{
    final  ManagedStartupTask task ;

    ServerResponseHandler(ManagedStartupTask task){
        this.task = task;
    }

    @Override
    public void onSuccess(AbstractRequest<?> request, String requestUrl, Object responseData, long requestTime, int requestSendAttemptTime){
        // Catching Throwable covers a response that is not a JSONObject (ClassCastException) as
        // well as any failure inside updateBsaProps.
        try{
            Services.getAppConfig().updateBsaProps((JSONObject)responseData);
        }catch (Throwable e) {
            Logger.logDebug(Logger.REQUEST, e);
        }

    }
    @Override
    public void onError(AbstractRequest<?> request, String requestUrl, ExceptionWithErrorCode ex, long requestTime, int requestSendAttemptTime) {
        Logger.logDebug(Logger.CONTROLLER, ex);
    }
}
