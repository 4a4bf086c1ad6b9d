/*
 * Registers or unregisters a GCM token for a household with the push gateway. The URL and device
 * data come from ConfigManager rather than a URL builder. The body is JSON holding the household
 * id, token, device id and app type. The registration flag picks the HTTP method, and the reply
 * body is returned as raw text.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.ConfigManager;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
/**
 * Extends BaseHttpRequest directly, so none of the SubscriberRequest URL parameters are added.
 */
public final class GcmTokenRequest extends BaseHttpRequest<String> {
    public static final String NAME = "GcmRegistrationId";
    
    private static final String GCMTOKEN_KEY = "registrationId";
    private static final String USERID_KEY = "householdId";
    private static final String DEVICEID_KEY = "macAddress";
    private static final String APPTYPE_KEY = "appType";

    private final String mGcmToken;
    private final long mUserId;
    private final boolean mIsRegistration;

    public GcmTokenRequest(String gcmToken, long userId, boolean isRegistration) {
        super(NAME, userId, isRegistration);
        mUserId = userId;
        mGcmToken = gcmToken;
        mIsRegistration = isRegistration;
        // Marks the body as JSON for both registration and unregistration.
        addContentTypeHeader("application/json");
    }

    @Override
    public byte[] getBody() {
        try {
            // Device id and app name are read from the config on each call, so they reflect the
            // config at the time the body is built.
            ConfigManager config = TheApplication.getConfigManager();
            JSONObject json = new JSONObject();
            json.put(USERID_KEY, mUserId);
            json.put(GCMTOKEN_KEY, mGcmToken);
            json.put(DEVICEID_KEY, config.getDeviceId());
            // The app type is the configured GCM app name with "_aca" appended, for example "tv"
            // becomes "tv_aca".
            json.put(APPTYPE_KEY, config.getGcmApp() + "_aca");
            return json.toString().getBytes();
        } catch ( Exception e ) {
            Log.e(Logger.REQUEST, e);
            // Any failure while building the body is logged and null is returned in place of a
            // body.
            return null;
        }
    }

    @Override
    public int getHttpMethod() {
        // registration is sent with method 0, unregistration with method 2
        return mIsRegistration ? 0 : 2;
    }

    @Override
    protected String getUrl() {
        // The gateway URL comes from the config on each call, and no query parameters are added.
        return TheApplication.getConfigManager().getGcmGatewayApiUrl();
    }

    @Override
    protected String processInputStream(InputStream stream, long size)
            throws IOException {
        // The reply is not parsed as JSON; its bytes are turned into a String with the platform
        // default charset.
        return new String(BaseHttpRequest.toBytes(stream, size));
    }

}
