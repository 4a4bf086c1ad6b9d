/*
 * Registers the device for push messages in one of two ways and keeps that registration in step
 * with the signed-in user. With Google Play Services present and the policy allowing it, an FCM
 * token is fetched asynchronously and sent to the server through RequestManager with the user id,
 * and failed sends can be retried after a network-defined delay. Without Play Services a
 * WebsocketPushController is opened instead. The user id comes from the auth manager and is
 * cached, so a request can still name a user who has just logged out. Only the newest token
 * request is tracked: each send cancels the previous one, and its id decides which errors get
 * retried.
 */
package tv.privara.frontstagesdk.controller;

import android.os.Looper;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.notify.WebsocketPushController;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.network.NetworkManager;
import tv.privara.frontstagesdk.network.NetworkStatus;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.DetachableRequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;

public final class PushManager implements RequestResultReceiver {
    private static final int LOG_PUSHES = 1024;

    // Integer.MIN_VALUE marks an unknown user id
    private long userId = Integer.MIN_VALUE;

    /**
     * Non-null only after enablePushNotifications ran without Google Play Services; while it
     * exists, the FCM path refuses to register.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private WebsocketPushController wsPushController;

    /**
     * Created lazily by getResultReceiver and destroyed by clearResultReceiver; volatile so other
     * threads see it being set to null.
     */
    private volatile DetachableRequestResultReceiver resultReceiver;
    /**
     * Id of the newest token request, or null after cancelAllRequests; it is used both to cancel
     * the previous send and to pick which errors are retried.
     */
    private String registerGcmTokenRequestId;

    private PushManager() {}

    @SuppressWarnings("unused")
    private static class PushManagerHolder {
        /**
         * Built on the first getInstance call, because the holder class is loaded only then.
         */
        static final PushManager INSTANCE = new PushManager();
    }

    @SuppressWarnings("unused")
    public static PushManager getInstance() {
        return PushManagerHolder.INSTANCE;
    }

    private void clearResultReceiver() {
        DetachableRequestResultReceiver resultReceiver = this.resultReceiver;
        // The field is cleared before destroy, so a later getResultReceiver builds a fresh
        // receiver instead of handing out the destroyed one.
        this.resultReceiver = null;
        if (resultReceiver != null) { resultReceiver.destroy(); }
    }

    private RequestResultReceiver getResultReceiver() {
        if (resultReceiver == null) { resultReceiver = new DetachableRequestResultReceiver(this); }
        return resultReceiver;
    }

    /**
     * The auth manager is asked on each call, so a user who logs in after another gets his own id.
     * While no user exists, the id last found is kept: the request after a logout names the user
     * who logged out.
     */
    private long getUserId() {
        Household user = TheApplication.getAuthManager().getUser();
        if (user != null) { userId = user.getId(); }
        return userId;
    }

    private void sendFCMToken(final boolean isRegistration) {
        // The token arrives asynchronously: the send happens in the listeners after this method
        // has returned, and not at all if the lookup fails.
        FirebaseInstanceId.getInstance().getInstanceId()
            .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    sendFCMTokenInt(instanceIdResult.getToken(), isRegistration);
                }
            })
            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    if (task.isSuccessful()) { sendFCMTokenInt(task.getResult().getToken(), isRegistration); }
                }
            });
    }

    private void sendFCMTokenInt(final String token, boolean isRegistration) {
        Log.d(LOG_PUSHES, "FCM token:", token);
        long userId = getUserId();
        // If no user has ever been found, the token is dropped, since the server request needs a
        // user id.
        if (userId != Integer.MIN_VALUE) {
            // Cancelling the previous request first keeps at most one token request tracked; the
            // new id replaces the old one.
            RequestManager.cancelRequestsByIds(registerGcmTokenRequestId);
            registerGcmTokenRequestId = RequestManager.sendGcmToken(
                token, userId, isRegistration, getResultReceiver(), this);
        }
    }

    protected void cancelAllRequests() {
        // Forgetting the id makes onRequestError ignore later failures of the old request, so it
        // is not retried.
        registerGcmTokenRequestId = null;
        clearResultReceiver();
    }

    public void disablePushNotifications() {
        Log.trace(LOG_PUSHES);
        if (wsPushController != null) {
            wsPushController.release();
            wsPushController = null;
        }
        cancelAllRequests();
        // Sent with the registration flag false, for the last known user id, which getUserId keeps
        // after a logout.
        sendFCMToken(false);
    }

    public boolean enablePushNotifications() {
        Log.trace(LOG_PUSHES);

        long userId = getUserId();
        // Neither path can register anything without a user id, so the call fails early.
        if (userId == Integer.MIN_VALUE) {
            Log.e(LOG_PUSHES);
            return false;
        }

        if (TheApplication.isGooglePlayServicesAvailable()) {
            if (TheApplication.getPolicies().isGcmPushesAllowed()) {
                if (wsPushController == null) {
                    // Returns true once the asynchronous token send has started, before the server
                    // has answered.
                    sendFCMToken(true);
                } else {
                    Log.w(LOG_PUSHES, "websocket push server is used");
                    return false;
                }
            } else {
                Log.d(LOG_PUSHES, "Gcm pushes are disabled");
                return false;
            }

        } else {
            String deviceId = TheApplication.getConfigManager().getDeviceId();
            if (wsPushController != null) {
                // A controller for the same user and device is kept. For example, user 42 calling
                // again reuses it, while after a switch to user 43 or a new device id the old one
                // is released and replaced.
                if (wsPushController.getUserId() == userId &&
                    TextUtils.equals(deviceId, wsPushController.getDeviceId())) { return true; }
                wsPushController.release();
            }
            wsPushController = new WebsocketPushController(userId, deviceId, Looper.getMainLooper());
            wsPushController.connect(
                TheApplication.getConfigManager().getWsPushServerUri(),
                TheApplication.getConfigManager().getWsPushConnHeaders());
        }

        return true;
    }

    public void handleNetworkConnectivityChanged(NetworkStatus networkStatus) {
        Log.trace(LOG_PUSHES, networkStatus);
        // Only the websocket path reacts to connectivity; FCM sends depend on the retry in
        // onRequestError.
        if (wsPushController != null) { wsPushController.handleNetworkConnectivityChanged(networkStatus); }
    }

    public void onDestroy() {
        Log.trace(LOG_PUSHES);
        // Unlike disablePushNotifications, this cancels no requests and sends no token.
        if (wsPushController != null) {
            wsPushController.release();
            wsPushController = null;
        }
    }

    @Override
    public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode e, long arg1, int arg2) {
        Log.trace(LOG_PUSHES, request, e);
        // Only the tracked token request is retried, and only on a network error or on a server
        // error other than bad request; a bad-request error ends the retries.
        if (TextUtils.equals(requestId, registerGcmTokenRequestId) &&
            (e.isNetworkError() || !e.isServerErrorBadRequest())) {
            // The retry waits NetworkManager.getRrDelayMillis() and passes arg1 and arg2 through
            // unchanged.
            RequestManager.repeatRequest(request, requestId,
                NetworkManager.getRrDelayMillis(), getResultReceiver(), arg1, arg2, this);
        }
    }

    @Override
    public void onRequestFinished(BaseRequest<?> request, String requestId,
                                  Object result, long arg1, int arg2) {
        Log.trace(LOG_PUSHES, request, "response:", result);
    }

    public void updateFCMToken(String token) {
        // Takes a token given by the caller, so no Firebase lookup is made; like every send, it is
        // dropped while no user id is known.
        sendFCMTokenInt(token, true);
    }
}
