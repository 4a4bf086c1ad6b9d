/*
 * Runs an authentication session by sending login, relogin and logout requests through
 * RequestManager and remembering the id of each request it issued. The class is its own request
 * callback, so results come back to its RequestResultReceiver2 methods, which match them by id and
 * update a volatile status. Listeners, held by weak reference, are then told on the UI thread.
 * Credentials and the current user are cached in fields and fall back to SharedPrefs. Failed login
 * and relogin requests are retried up to MAX_LOGIN_NUM times, and auth errors either retry a
 * bad-device login or force a logout.
 */
package tv.privara.frontstagesdk.controller.auth;

import android.Manifest;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.privara.frontstagesdk.PermissionManager;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.network.ConnectionManager;
import tv.privara.frontstagesdk.network.NetworkManager;
import tv.privara.frontstagesdk.network.NetworkStatus;
import tv.privara.frontstagesdk.requests.AuthCommand;
import tv.privara.frontstagesdk.requests.ReloginCommand;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver2;
import tv.privara.frontstagesdk.util.DetachableRequestResultReceiver2;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;

/**
 * Every request started here passes this object as its callback, so request outcomes are told
 * apart only by comparing request ids with the three id fields.
 */
public class AuthManager implements RequestResultReceiver2 {

    /**
     * onAuthFinished calls exactly one of these per live listener on the UI thread, picked in the
     * order relogin, login, logout, error.
     */
    static public interface AuthListener {
        void onLogin();
        void onReLogin();
        void onLogout(AuthError error);

        void onError(AuthError error);
    }

    /**
     * The cause can be null, since the public logout() starts a logout with no error and
     * onAuthFinished still builds an AuthError for onLogout.
     */
    static final public class AuthError {
        final private ExceptionWithErrorCode cause;
        final private Creds creds;

        public AuthError(ExceptionWithErrorCode cause, Creds creds) {
            this.cause = cause;
            this.creds = creds;
        }

        public ExceptionWithErrorCode getCause() { return cause; }

        public Creds getCreds() { return creds; }
    }

    /**
     * Passed as requestType when a request is sent and read back in onRequestSubmit to decide
     * which id field to fill.
     */
    static final private int LOGINID = 1;
    static final private int LOGOUTID = 2;
    static final private int RELOGINID = 3;

    /**
     * Stays INVALID until a login or relogin finishes. It is volatile so a write on one thread is
     * visible to readers on other threads.
     */
    private volatile AuthStatus status = AuthStatus.INVALID;

    /**
     * These are the ids of the latest tracked requests, or null when none is pending. A result
     * whose id matches none of them is not handled as that request type.
     */
    protected String mLoginRequestId, mLogoutRequestId, mReloginRequestId;

    /**
     * Created lazily by getResultReceiver, and destroyed and nulled by clearResultReceiver.
     */
    private volatile DetachableRequestResultReceiver2 resultReceiver;
    /**
     * Weak references do not keep listeners alive. An entry whose listener was collected is
     * skipped when notifying but stays in the list.
     */
    private volatile List<WeakReference<AuthListener>> authListeners;
    private volatile Household user;

    private volatile Creds creds;

    /**
     * One counter serves both the network retries in onRequestError and the bad-device retries in
     * onAuthError. It resets to 0 when any request finishes or when the limit is reached. With
     * MAX_LOGIN_NUM 10, ten retries happen and the eleventh failure is reported.
     */
    private int loginRetryNum = 0;
    private static final int LOGIN_RETRY_DELAY_MS = 1000;
    private static final int MAX_LOGIN_NUM = 10;

    public AuthManager() {
        Log.w(Logger.CONTROLLER, this);
        authListeners = new ArrayList<>();

        // Each new instance starts with stored authorization data wiped.
        SharedPrefs.setAuthorizationData(null, null); // clear auth data
    }

    /**
     * Reading the device id is a probe. If it throws SecurityException, login is deferred until
     * the phone-state permission is granted, so it never runs if the permission is refused. A null
     * login does nothing.
     */
    private void authWithPermissions(final Runnable login, final PermissionManager permissionManager) { if (login != null) {
        try {
            TheApplication.getConfigManager().getDeviceId();
        } catch (SecurityException e) { // device id needs Read Phone State permission, continue once it is granted
            permissionManager.requirePermissions(
                TextHelper.getString(R.string.permission_read_phone_state_explanation),
                new PermissionManager.Continuation() {
                    public void onPermissionsGranted() {
                        login.run();
                    }
                }, Manifest.permission.READ_PHONE_STATE);
            return;
        }

        login.run();
    }}

    /**
     * The session counts as valid only while no logout is pending and session cookies are stored.
     */
    protected static boolean isSessionValid() { return !SharedPrefs.isLogoutNeeded() && SharedPrefs.isSessionCookiesExist(); }

    /**
     * The old status and the credentials are captured before anything is cleared, because
     * clearAuthorizationData nulls creds. Status becomes INVALID first.
     */
    private void logout(ExceptionWithErrorCode error) { Log.trace(Logger.CONTROLLER, this, "Cause:", error); final AuthStatus oldStatus = this.status, newStatus = this.status = AuthStatus.INVALID; final Creds creds = getCredentials();
        RequestManager.cancelAllRequests(); // auth request type also should be processed
        // This destroys the result receiver, so the getResultReceiver call below builds a fresh
        // one for the logout request.
        cancelAllRequests();

        // The flag makes isSessionValid false until resetSession clears it.
        SharedPrefs.setLogoutNeeded(true);

        clearAuthorizationData(false);

        mLogoutRequestId = RequestManager.logout(getResultReceiver(), 0, LOGOUTID, this);

        onAuthFinished(error, newStatus, oldStatus, creds); }

    /**
     * When the new user has the same id as the cached one, the cached status is kept as the new
     * user's previous status.
     */
    private void setUserInternal(final Household user) {
        if (Household.equalsById(this.user, user)) {
            user.setPreviousStatus(this.user.getStatus()); // keep previous user status 
        }
        this.user = user;
    }

    /**
     * Any network status other than WIFI, ETHERNET or MOBILE is logged and treated as MOBILE.
     */
    protected static AuthStatus toOnlineAuthStatus(final NetworkStatus netStatus) {
        switch (netStatus) {
        case WIFI: return AuthStatus.WIFI;
        case ETHERNET: return AuthStatus.ETHERNET;
        case MOBILE: return AuthStatus.MOBILE;
        default: {
            Log.w(Logger.CONTROLLER, "Network status:", netStatus);
            return AuthStatus.MOBILE;
        }
        }
    }

    /**
     * Duplicates are not checked, so a listener added twice is notified twice.
     */
    public void addAuthListener(final AuthListener authListener) {
        authListeners.add(new WeakReference<>(authListener));
    }

    protected void cancelAllRequests() { mReloginRequestId = mLogoutRequestId = mLoginRequestId = null; clearResultReceiver(); }
    /**
     * The ids are nulled before cancelling so that late results for those requests no longer
     * match. The logout id and the receiver are left alone.
     */
    protected void cancelAuthRequests() { final String relogin = mReloginRequestId, login = mLoginRequestId; mReloginRequestId = mLoginRequestId = null;
        RequestManager.cancelRequestsByIds(login, relogin);
    }

    protected void clearAuthorizationData(final boolean atStartup) {
        setUserInternal(null);

        creds = null;
        SharedPrefs.clearAuthorizationData(atStartup);
    }

    /**
     * The field is nulled before destroy so that a later getResultReceiver builds a new receiver
     * instead of reusing the destroyed one.
     */
    protected void clearResultReceiver() { final DetachableRequestResultReceiver2 receiver = resultReceiver; resultReceiver = null; if (receiver != null) { receiver.destroy(); }}

    public AuthStatus getAuthStatus() { return status; }

    /**
     * Returns the cached credentials if they are valid. Otherwise it builds and caches them from
     * the login and password in SharedPrefs. When both sources fail, the cache is cleared and null
     * is returned.
     */
    public Creds getCredentials() {
        if (Creds.isValid(creds)) {
            return creds;
        } else {
            final String password = SharedPrefs.getAuthPassword();
            final String login = SharedPrefs.getAuthLogin();

            if (Creds.isValid(login, password)) {
                return (creds = new Creds(login, password));
            }
        }
        creds = null;

        return null;
    }

    /**
     * Double-checked creation. The volatile field lets the unsynchronized first check see a fully
     * built receiver.
     */
    protected RequestResultReceiver getResultReceiver() { if (resultReceiver == null) {
        synchronized(this) {
        if (resultReceiver == null) {
            resultReceiver = new DetachableRequestResultReceiver2(this);
        }}
    }
    
        return resultReceiver;
    }

    /**
     * The user is loaded lazily from stored JSON, and an invalid result becomes null. Null is not
     * cached in any useful way, so the next call reads SharedPrefs again.
     */
    public Household getUser() {
        Household loadedUser = user;
        if (loadedUser == null) {

            loadedUser = Household.fromJsonString(SharedPrefs.getUser());
            if (!Household.isValid(loadedUser)) {
                loadedUser = null;
            }
            setUserInternal(loadedUser);
        }
        return loadedUser;
    }

    /**
     * Starts to login
     * @param permissionManager - manager which must be used to require permissions if they are not enabled
     * @param login
     * @param password
     */
    public void login(final CharSequence login, final CharSequence password, final PermissionManager permissionManager) { Log.trace(Logger.CONTROLLER, this);
        // Status is read only to log a warning. Login goes ahead even when already authenticated.
        final AuthStatus status = this.status;

        Log.wIf(Logger.CONTROLLER, AuthStatus.isAuthenticated(status), "Already loged in");

        // Runs now, or later from the permission continuation. onAuthStarted is called after the
        // request has been sent.
        authWithPermissions(new Runnable() { public void run() {
                login(new Creds(login, password), false);
                onAuthStarted();
            }}, permissionManager);
    }

    /**
     * Earlier login and relogin requests are cancelled first so only this request's id is tracked.
     */
    protected void login(final Creds creds, final boolean sms) { Log.trace(Logger.CONTROLLER, this, creds, "by sms:", sms); cancelAuthRequests();
        mLoginRequestId = RequestManager.login(creds, sms, getResultReceiver(), 0, LOGINID, this);
    }

    /** @return true if logout was started otherwise false */
    public boolean logout() { Log.trace(Logger.CONTROLLER, this);
        final AuthStatus status = this.status;

        Log.wIf(Logger.CONTROLLER, !AuthStatus.isAuthenticated(status), "already logged out");

        // Does nothing and returns false when not authenticated. Otherwise the data is cleared
        // here with atStartup true, and again with false inside logout(error).
        if (AuthStatus.isAuthenticated(status)) {

            clearAuthorizationData(true);
            logout(null /* voluntary logout - no error */);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Only auth errors are acted on. A bad-device error retries login with the stored credentials
     * while the counter is below MAX_LOGIN_NUM. Any other auth error, or the retry limit being
     * reached, forces a logout and resets the counter.
     */
    public void onAuthError(final ExceptionWithErrorCode payload) { Log.d(Logger.CONTROLLER, this); final AuthStatus status = this.status;
        Log.wIf(Logger.CONTROLLER, payload == null || !payload.isAuthError(), "Not an authentication error");

        if (payload != null && payload.isAuthError()) {
            Log.wIf(Logger.CONTROLLER, !AuthStatus.isAuthenticated(status), "Already logged out");

            if (payload.isAuthBadDeviceError() && loginRetryNum < MAX_LOGIN_NUM) {
                login(getCredentials(), false);
                loginRetryNum++; Log.w(Logger.CONTROLLER, "login/relogin retry " + loginRetryNum);

            } else {
                logout(payload);
                loginRetryNum = 0;
            }
        }
    }

    protected void onAuthFinished(final ExceptionWithErrorCode error, final AuthStatus newStatus, final AuthStatus oldStatus, final Creds creds) { Log.d(Logger.CONTROLLER, "Transition:", oldStatus, "->", newStatus);
        // The listener is read into a final local before posting, so the Runnable holds a strong
        // reference even if the weak one is cleared meanwhile.
        for (final WeakReference<AuthListener> weakListener: authListeners) { final AuthListener listener = (weakListener != null) ? weakListener.get() : null;
            if (listener != null) {

                MiscHelper.runOnUiThread(new Runnable() { public void run() { // rebounds to the UI thread

                    if (AuthTransition.isRelogin(newStatus, oldStatus, error)) {
                        listener.onReLogin();
                    } else if (AuthTransition.isLogin(newStatus, oldStatus, error)) {
                        listener.onLogin();
                    } else if (AuthTransition.isLogout(newStatus, oldStatus, error)) {
                        listener.onLogout(new AuthError(error, creds));
                    } else if (error != null) {
                        listener.onError(new AuthError(error, creds));
                    } else { Log.d(Logger.UI, "skip", newStatus);
                    }
                }});
            }
        }
    }

    protected void onAuthStarted() {
        
    }

    protected void onLoginFinished(final BaseRequest<?> request, final String requestId, final Object payload, final long userData, final int requestType) {
        // After a successful login, status follows the current network type, for example WIFI
        // becomes AuthStatus.WIFI.
        final AuthStatus oldStatus = this.status, newStatus = this.status = toOnlineAuthStatus(NetworkManager.getNetworkStatus());

        // The request result is expected to be the Creds that were used. It is passed to the
        // setCredentials hook and to listeners.
        final Creds creds = (Creds)payload;
        setCredentials(creds);

        onAuthFinished(null, newStatus, oldStatus, creds);
    }

    public void onNetworkConnectivityChanged(final NetworkStatus newNetStatus) { Log.d(Logger.CONTROLLER, this); final AuthStatus status = this.status;
        // Status is updated only while authenticated and online. Going offline leaves the last
        // online status in place.
        if (AuthStatus.isAuthenticated(status) && NetworkStatus.isOnline(newNetStatus)) { final AuthStatus newOnlineStatus = toOnlineAuthStatus(newNetStatus);
            Log.wIf(Logger.CONTROLLER, status == newOnlineStatus, "The same status:", status);

            this.status = newOnlineStatus;
        }
    }

    public void onReloginNeeded(ReloginCommand.Builder includeCookies) { Log.d(Logger.CONTROLLER, this);
        final AuthStatus status = this.status;
        // A relogin is started only when already authenticated, using the cached or stored
        // credentials.
        if (AuthStatus.isAuthenticated(status)) {
            relogin(getCredentials(), includeCookies);
        }
    }

    @Override
    public void onRequestError(final BaseRequest<?> request, final String requestId, final ExceptionWithErrorCode payload, final long arg1, final int arg2) { Log.trace(Logger.CONTROLLER, this, request, payload); final AuthStatus status = this.status;
        if (TextUtils.equals(mLoginRequestId, requestId) || TextUtils.equals(mReloginRequestId, requestId)) {
            final Creds creds = ((AuthCommand)request).getCredentials();

            // A missing-mandatory-params error on a relogin, while the session is otherwise valid,
            // is turned into a bad-credentials auth error, which can lead to a logout through
            // onAuthError.
            if (payload.isServerErrorMandatoryParamsMissed() && isSessionValid() && TextUtils.equals(mReloginRequestId, requestId)) {
                Log.w(Logger.CONTROLLER, "Possibly mw was changed");

                onAuthError(ExceptionWithErrorCode.createAuthErrorBadCreds(TheApplication.getAppContext()));

                return;
            } else if (payload.isAuthError()) {
                // auth errors are neither retried nor reported here
                return;
            } else if (loginRetryNum < MAX_LOGIN_NUM) {
                loginRetryNum++;
                Log.w(Logger.CONTROLLER, "login/relogin retry " + loginRetryNum);

                RequestManager.repeatRequest(request, requestId, LOGIN_RETRY_DELAY_MS, getResultReceiver(), 0, 0, this);
                return;
            } else {
                loginRetryNum = 0;
            }

            // The status is unchanged, so the same value is passed as both old and new, and
            // listeners normally get onError.
            onAuthFinished(payload, status, status, creds);

        } else if (TextUtils.equals(mLogoutRequestId, requestId)) {
            // A failed logout is only logged. Status was already set to INVALID when the logout
            // started.
            Log.d(Logger.CONTROLLER, "Logout failed");
            Log.eIf(Logger.CONTROLLER, AuthStatus.isAuthenticated(status), "Invalid auth status:", status);
        }
    }

    @Override
    public void onRequestFinished(final BaseRequest<?> request, final String requestId, final Object result, final long arg1, final int arg2) { Log.trace(Logger.CONTROLLER, this);
        if (TextUtils.equals(mLoginRequestId, requestId) || TextUtils.equals(mReloginRequestId, requestId)) {
            onLoginFinished(request, requestId, result, arg1, arg2);
            
        } else if (TextUtils.equals(mLogoutRequestId, requestId)) {
            Log.d(Logger.CONTROLLER, request, "reply:", result);

        } else Log.e(Logger.CONTROLLER, requestId, "invalid");
        // The counter resets after any finished request, including logout and unmatched ids.
        loginRetryNum = 0;
    }

    @Override
    public void onRequestSubmit(final BaseRequest<?> request, final String requestId, final long userData, final int requestType) { Log.trace(Logger.CONTROLLER, this, requestType);
        // The id given at submit time is stored in the field that matches the request type tag.
        switch (requestType) {
        case LOGINID: { mLoginRequestId = requestId; } break;
        case LOGOUTID: { mLogoutRequestId = requestId; } break;
        case RELOGINID: { mReloginRequestId = requestId; } break;
        default: Log.e(Logger.CONTROLLER, requestType, "invalid");
        }
    }

    public void relogin(PermissionManager permissionManager) { Log.trace(Logger.CONTROLLER, this);
        // Without stored cookies but with usable credentials, this falls back to a full login.
        // Otherwise it continues to a cookie-based relogin.
        if (!ConnectionManager.isSessionCookiesExist()) { Log.wIf(Logger.CONTROLLER, !Log.isVerbosable());
            Log.wIf(Logger.CONTROLLER, Log.isVerbosable(), "No stored cookies");

            final Creds creds = getCredentials();
            if (creds != null) {
                login(creds.getLogin(), creds.getPassword(), permissionManager);
                return;
            }
        }

        Log.wIf(Logger.CONTROLLER, AuthStatus.isAuthenticated(status), "Already logged in");

        authWithPermissions(new Runnable() { public void run() {
                relogin(getCredentials(), null);
                onAuthStarted();
            }}, permissionManager);
    }

    /**
     * Always returns true. Earlier login and relogin requests are cancelled so only the new
     * relogin id is tracked.
     */
    protected boolean relogin(final Creds creds, final ReloginCommand.Builder cookies) { Log.d(Logger.CONTROLLER, this); cancelAuthRequests();
        mReloginRequestId = RequestManager.relogin(creds, cookies, getResultReceiver(), 0, RELOGINID, this);

        return true;
    }

    public void removeAuthListener(final AuthListener authListener) {
        // Removes only the first entry whose listener is the same object. Stopping right after the
        // remove keeps the iterator from being used on a changed list.
        for (final Iterator<WeakReference<AuthListener>> it = authListeners.iterator(); it.hasNext(); /**/) { final WeakReference<AuthListener> weakAuthListener = it.next();
            if (weakAuthListener.get() == authListener) {
                authListeners.remove(weakAuthListener);
                break;
            }
        }
    }

    /**
     * Drops the tracked requests, the receiver and all listeners, and sets status back to INVALID.
     * Stored credentials and prefs are left untouched.
     */
    public void resetAuth() { Log.trace(Logger.CONTROLLER, this);

        cancelAllRequests();

        authListeners.clear();

        status = AuthStatus.INVALID;
    }

    /**
     * Clears the network session, the cached user and credentials, and the stored cookies. It then
     * lowers the logout-needed flag so isSessionValid can be true again.
     */
    protected void resetSession() { Log.trace(Logger.CONTROLLER, this);
        
        ConnectionManager.resetSession();

        clearAuthorizationData(true);
        SharedPrefs.clearSessionCookies();

        SharedPrefs.setLogoutNeeded(false);
    }

    /**
     * In this class it only logs. It is called with the credentials of each successful login or
     * relogin.
     */
    protected void setCredentials(final Creds creds) { Log.trace(Logger.CONTROLLER, this);
        // hook for subclasses
    }

    /**
     * Invalid users are ignored. A valid user is cached and also saved as JSON.
     */
    public void setUser(final Household user) { Log.trace(Logger.CONTROLLER, user);
        if (Household.isValid(user)) {

            setUserInternal(user);

            SharedPrefs.setUser(user.toJsonString());
        }
    }

    @Override
    public String toString() { return new StringBuilder(32).append(Log.printRef(this)).append('(').append("status:").append(status).append(')').toString();
    }
}
