/*
 * Builds the login request URL from the user's credentials plus device id, app version and a fixed
 * DRM type. The reply's result string is returned unchanged.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.auth.Creds;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * This class implements interaction with request named "login".
 *
 */
public class LoginRequest extends AuthRequest<String> {

    public static final String NAME = "login";

    private static final String LOGIN_KEY = "userName";
    private static final String PASSWORD_KEY = "password";
    private static final String MAC_ADDRESS_KEY = "macAddress";
    private static final String FIRMWARE_VERSION_KEY = "firmwareVersion";
    private static final String DRM_TYPE = "drmType";

    /**
     * May be null; then neither user name nor password is sent.
     */
    private final Creds mCredentials;

    public LoginRequest(Creds credentials) {
        super(NAME);
        mCredentials = credentials;
    }

    @Override
    protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        super.buildUrl(urlBuilder);
        final Creds credentials = mCredentials;
        // Each credential is sent only when present, so a Creds with a null password still sends
        // its user name.
        if (credentials != null && credentials.getPassword() != null) {
            urlBuilder.addParam(PASSWORD_KEY, mCredentials.getPassword());
        }
        if (credentials != null && credentials.getLogin() != null) {
            urlBuilder.addParam(LOGIN_KEY, mCredentials.getLogin());
        }
        // The device id from the config manager is sent under the macAddress key.
        urlBuilder.addParam(MAC_ADDRESS_KEY, TheApplication.getConfigManager().getDeviceId());
        // MiscHelper.getAppVer(null) gives the app version, which is sent as the firmware version.
        final CharSequence appVer = MiscHelper.getAppVer(null);
        urlBuilder.addParam(FIRMWARE_VERSION_KEY, appVer.toString());
        // The DRM type is always AES, matching the AES DRM registration that LoginCommand runs
        // right after login.
        urlBuilder.addParam(DRM_TYPE, "AES");
        // the url carries the password, so it is not traced
        Log.trace(Logger.REQUEST, this);
    }

    @Override
    protected String processJsonResponse(JSONObject json) throws JSONException {
        return getResultStringFrom(json);
    }

}
