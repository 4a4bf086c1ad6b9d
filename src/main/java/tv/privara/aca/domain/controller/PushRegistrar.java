/*
 * Keeps the backend registration of the Firebase token, tied to the household, in one lazily
 * created singleton. enablePush sets the pushEnabled gate and registers the token once if none is
 * stored. registerPush clears the gate and the stored token, then re-registers. sendTokenToServer
 * forwards new tokens only while the gate is set. Results come back through the RequestListener
 * callbacks: success stores or clears the token in VodPrefs, and eligible errors clear it and
 * resend.
 */
package tv.privara.aca.domain.controller;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;

import tv.privara.aca.api.model.Household;
import tv.privara.aca.api.requests.GcmRegistrationRequest;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.api.util.WeakListener;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.VodPrefs;
import tv.privara.aca.common.connectivity.Services;

public class PushRegistrar implements RequestListener {
    /**
     * Built on first use by getRequestListener and reused afterwards, so all registration requests
     * report through the same WeakListener.
     */
    private volatile WeakListener responseListener;
    /**
     * Set to false by registerPush and to true by enablePush; sendTokenToServer reads it.
     */
    private volatile boolean pushEnabled;

    /**
     * The holder class is initialized only when getInstance first reads INSTANCE, which makes
     * creation lazy.
     */
    private static class PushRegistrarHolder {
        private static final PushRegistrar INSTANCE = new PushRegistrar();
    }

    private PushRegistrar() { }

    public static PushRegistrar getInstance() {
        return PushRegistrarHolder.INSTANCE;
    }

    private void registerToken(Household household, String registrationToken, boolean doRequest) {
        Logger.logError(Logger.CONTROLLER, TextUtils.isEmpty(registrationToken), "Invalid registrationToken");
        if (TextUtils.isEmpty(registrationToken)) return;

        // Integer.MIN_VALUE, widened to long, stands for "no household"; a household whose id
        // equals that value is treated the same way.
        final long householdId = household != null?
                household.getId() : -2147483648L;

        Logger.logError(Logger.CONTROLLER, householdId == -2147483648L, "Invalid user");
        if (householdId == -2147483648L) {
            // No valid user: forget the stored token
            VodPrefs.setFcmRegistrationToken(null);
        } else {
            // Cancels any pending request owned by this registrar first, so at most one
            // registration from here is in flight.
            RequestManager.cancelByOwner(this);
            // doRequest is passed through unchanged: registerPush passes false, and enablePush and
            // sendTokenToServer pass true.
            RequestManager.sendGcmRegistration(registrationToken, householdId, doRequest, getRequestListener(), this);
        }
    }

    private RequestListener getRequestListener() {
        if (responseListener == null) {
            responseListener = new WeakListener(this);
        }
        return responseListener;
    }

    /** registerPush resets the stored token and sends the current registration token to back-end */
    public void registerPush(Household household) {
        Logger.logVerbose(Logger.CONTROLLER);

        // The gate is cleared before the feature check, so push stays disabled even when this
        // returns early.
        pushEnabled = false;

        if (!Services.getFeatureFlags().isGcmPushesAllowed()) {
            Logger.logDebug(Logger.CONTROLLER, "Gcm pushes are disabled");
            return;
        }

        // Clears the stored token before sending; it is stored again only when onSuccess sees a
        // registering request.
        VodPrefs.setFcmRegistrationToken(null);

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        registerToken(household, refreshedToken, false);
    }

    /** Sends the registration token to back-end if push is enabled */
    public void sendTokenToServer(Household household, String registrationToken) {
        // The warning logs only when the gate is closed; a closed gate also clears the stored
        // token, so the next enablePush sends a token again.
        Logger.logWarn(Logger.CONTROLLER, !pushEnabled, "Token can'be sent to app server because push was not enabled yet");
        if (pushEnabled) {
            Logger.logError(Logger.CONTROLLER, TextUtils.isEmpty(registrationToken), "Invalid registrationToken");
            if (!TextUtils.isEmpty(registrationToken)) {
                registerToken(household, registrationToken, true);
            }
        } else {
            // Push not enabled yet: forget the stored token
            VodPrefs.setFcmRegistrationToken(null);
        }
    }

    @Override // RequestListener
    public void onSuccess(AbstractRequest<?> request, String tag, Object response, long timestamp, int attemptsCount) {
        Logger.logVerbose(Logger.CONTROLLER, request, "response:", response);

        // The cast assumes every request reaching this listener is a GcmRegistrationRequest;
        // registerToken and the resend in onError use this listener.
        final GcmRegistrationRequest regRequest = (GcmRegistrationRequest) request;
        // Registering requests store their id; other requests clear the stored token.
        VodPrefs.setFcmRegistrationToken(regRequest.isRegistering() ? regRequest.getRegistrationId() : null);
    }

    @Override // RequestListener
    public void onError(AbstractRequest<?> request, String tag, ExceptionWithErrorCode error, long timestamp, int delay) {
        Logger.logVerbose(Logger.CONTROLLER, request, error);

        // Retries network failures and any error that is not a bad request; a bad request is
        // dropped without a retry and leaves the stored token unchanged.
        if (error.isNetworkFailure() || !error.isBadRequest()) {
            VodPrefs.setFcmRegistrationToken(null);
            // Resends the same request and tag through the shared listener, passing the original
            // timestamp and delay along.
            RequestManager.sendRequest(request, tag, 20_000, getRequestListener(), timestamp, delay, this);
        }
    }

    /** Enables push and sends the registration token if none is stored */
    public void enablePush(Household household) {
        Logger.logVerbose(Logger.CONTROLLER);

        if (!Services.getFeatureFlags().isGcmPushesAllowed()) {
            Logger.logDebug(Logger.CONTROLLER, "Gcm pushes are disabled");
            return;
        }

        // The gate opens only after the feature check passes, so sendTokenToServer keeps clearing
        // tokens while pushes are disallowed.
        this.pushEnabled = true;
        // A stored token means an earlier registration succeeded, so no new request is sent.
        boolean tokenExists = VodPrefs.hasFcmRegistrationToken();
        Logger.logDebug(Logger.CONTROLLER, "Need to send FCM token: ", !tokenExists);

        if (!tokenExists) {
            // Send token to server only once
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            registerToken(household, refreshedToken, true);
        }
    }
}
