/*
 * Registers or removes a push registration id for a household. The request is sent as JSON to the
 * configured gateway URL instead of a form, and its `registering` flag chooses POST or DELETE. The
 * reply body is returned as plain text.
 */
package tv.privara.aca.api.requests;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import tv.privara.aca.common.AppConfig;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.connectivity.Services;

public class GcmRegistrationRequest extends BaseHttpRequest<String> {

    private final long householdId;
    private final String registrationId;
    private final boolean registering;

    public GcmRegistrationRequest(String registrationId, long householdId, boolean registering) {
        super("GcmRegistrationId", householdId, registering);
        this.householdId = householdId;
        this.registrationId = registrationId;
        this.registering = registering;
        // The JSON content type matches the body that `getBody` builds.
        setContentType("application/json");
    }

    @Override
    protected String parseStream(InputStream in, long length) throws IOException {
        // Bytes are decoded with the platform default charset.
        return new String(readBytes(in, length));
    }

    @Override
    public byte[] getBody() {
        // Any error while building the body is logged, and null is returned instead of throwing.
        try {
            AppConfig config = Services.getAppConfig();

            JSONObject json = new JSONObject();
            json.put("householdId", householdId);
            json.put("registrationId", registrationId);
            json.put("macAddress", config.getDeviceId());
            // The app type is the configured value followed by "_aca", for example "tv" becomes
            // "tv_aca".
            json.put("appType", config.getGcmApp() + "_aca");

            // `getBytes` with no argument uses the platform default charset.
            return json.toString().getBytes();
        } catch (Exception ex) {
            Logger.logError(Logger.REQUEST, ex);
            return null;
        }
    }

    @Override
    public Method getMethod() {
        // The same body is sent in both cases, and only the HTTP method differs.
        return registering ? Method.POST : Method.DELETE;
    }

    @Override
    protected String buildUrl() {
        return Services.getAppConfig().getGcmGateway();
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public boolean isRegistering() {
        return registering;
    }
}
