/*
 * Runs the full login sequence for a set of credentials and hands the same credentials back at the
 * end. It first closes any pending session, then refreshes clock and configuration and sends the
 * login request. After that it prepares DRM, user, locale, ads, services and recommendations. The
 * login step reports success to analytics only when the request finished without error.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

import tv.privara.frontstagesdk.LanguageManager;
import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.ads.AdManager;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.controller.auth.Creds;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.network.ConnectionManager;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
/**
 * Command for login procedure
 *
 */
public class LoginCommand extends AuthCommand<Creds> {
    private final boolean mCredentialsGotBySms;

    public LoginCommand(Creds credentials, boolean credentialsGotBySms) {
        super(LoginRequest.NAME, credentials);
        mCredentialsGotBySms = credentialsGotBySms;
    }

    /**
     * Sends the login request built from the stored credentials and saves the session cookies. Any
     * error-coded failure is rethrown unchanged.
     */
    private void login() throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, JSONException {
        ExceptionWithErrorCode evt = null;
        boolean succeeded = false;
        try {
            Log.trace(Logger.REQUEST, exec(TheApplication.getReqFactory().createLoginRequest(getCredentials())));
            ConnectionManager.dumpSessionCookies();
            succeeded = true;
        } catch (ExceptionWithErrorCode e) {
            evt = e;
            throw e;
        } finally{
            // Only a login that reached the cookie dump counts as a success, so a failed request
            // fires no auth event.
            if(evt==null && succeeded){
                AnalyticsManager.INSTANCE.successAuthEvent();
            }
        }
    }

    /**
     * Logs out only when the stored flag says a logout is still pending. LogoutCommand clears that
     * flag once its cleanup runs.
     */
    private void logout() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
        if (SharedPrefs.isLogoutNeeded()) {
            Log.i(Logger.REQUEST, "Execute logout first");
            Log.trace(Logger.REQUEST, "Logout reply:", exec(new LogoutCommand()));
        }
    }

    private void registerAesDrm() {
        // DRM registration failures are logged and swallowed, so the login sequence carries on
        // without it.
        try {
            Log.trace(Logger.REQUEST, exec(new AesDrmRegisterRequest()));
        } catch (Exception e) {
            Log.e(Logger.NETWORK, "failed to register drm", e);
        }
    }

    @Override
    public Creds execute() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
        logout();
        setupClock();
        setupConfig();
        login();
        registerAesDrm();
        setupBsaProps();
        // The household returned by user setup decides the locale set for this login.
        final Household hh = setupUser();
        LanguageManager.getInstance().setLocale(hh, LanguageManager.Source.LOGIN);
        AdManager.INSTANCE.onLogin();
        setupServices();
        setupRecommendations();
        return getCredentials();
    }
}
