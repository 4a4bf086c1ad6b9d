/*
 * Builds the requestPasswordChange request from an app key and a billing external id. It returns
 * the reply's result string.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * Package-private; in this code it is sent through PasswordChangeCommand, which prepares clock and
 * config first when needed.
 */
class PasswordChangeRequest extends SubscriberRequest<String> {

    public static final String NAME = "requestPasswordChange";
    public static final String APP_KEY_KEY = "appKey";
    public static final String BILLING_EXTERNAL_ID_KEY = "billingExternalId";

    private final String mAppKey;
    private final String mBillingExternalId;

    public PasswordChangeRequest(String billingExternalId, String appKey) {
        // Only the name goes to the superclass; the two values are used just for the URL
        // parameters.
        super(NAME);
        mAppKey = appKey;
        mBillingExternalId = billingExternalId;
    }

    @Override
    protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        super.buildUrl(urlBuilder);
        // Both values are added unconditionally, with no empty or null check.
        urlBuilder.addParam(APP_KEY_KEY, mAppKey);
        urlBuilder.addParam(BILLING_EXTERNAL_ID_KEY, mBillingExternalId);
    }

    @Override
    protected String processJsonResponse(JSONObject json) throws JSONException {
        return getResultStringFrom(json);
    }

}
