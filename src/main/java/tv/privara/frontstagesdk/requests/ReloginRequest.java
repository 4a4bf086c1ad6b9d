/*
 * Builds the reLogin auth request: on top of the base URL it adds the configured device id under
 * macAddress, the app version under firmwareVersion and a fixed drmType of AES, then returns the
 * result string from the server's JSON.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class ReloginRequest extends AuthRequest<String> {

    /** 'reLogin' */
    public static final String NAME = "reLogin";

    private static final String DRM_TYPE = "drmType";
    private static final String MAC_ADDRESS_KEY = "macAddress";
    private static final String FIRMWARE_VERSION_KEY = "firmwareVersion";

    public ReloginRequest() {
        super(NAME);
    }

    @Override
    protected void buildUrl(UrlBuilder builder) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        super.buildUrl(builder);
        // The value sent under the macAddress key is the config manager's device id.
        builder.addParam(MAC_ADDRESS_KEY, TheApplication.getConfigManager().getDeviceId());
        builder.addParam(FIRMWARE_VERSION_KEY, MiscHelper.getAppVer(null).toString());
        builder.addParam(DRM_TYPE, "AES");
    }

    @Override
    protected String processJsonResponse(JSONObject r) throws JSONException {
        // Parses with the static helper from SubscriberRequest, even though this class extends
        // AuthRequest.
        return SubscriberRequest.getResultStringFrom(r);
    }
}
