/*
 * Requests a password change for a billing account and returns the server's result string.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

import tv.privara.frontstagesdk.TheApplication;

public class PasswordChangeCommand extends ConfigCommand<String> {

    private final String mBillingExternalId;
    private final String mAppKey;

    public PasswordChangeCommand(String billingExternalId, String appKey) {
        super(PasswordChangeRequest.NAME);
        mBillingExternalId = billingExternalId;
        mAppKey = appKey;
    }

    @Override
    public String execute() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
        // Clock and config setup run only if the config is not yet updated. Calls made after an
        // update skip them and go straight to the request.
        if (!TheApplication.getConfigManager().isConfigUpdated()) {
            setupClock();
            setupConfig();
        }
        return exec(new PasswordChangeRequest(mBillingExternalId, mAppKey));
    }
}
