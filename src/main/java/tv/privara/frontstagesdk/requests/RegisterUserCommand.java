/*
 * Registers a new household for a user id and returns the server's result string. Clock and config
 * are refreshed beforehand when the config is not yet updated.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.ServiceModel;

public class RegisterUserCommand extends ConfigCommand<String> {

    private final String mUserIdType;
    private final ServiceModel.FeeType mFeeType;
    private final String mUserId;
    private final String mAppId;

    public RegisterUserCommand(String userId, String userIdType, String appId, ServiceModel.FeeType feeType) {
        // Only the user id goes to the superclass with the request name. The id type, app id and
        // fee type are kept for building the request.
        super(RegisterUserRequest.NAME, userId);
        mUserIdType = userIdType;
        mFeeType = feeType;
        mUserId = userId;
        mAppId = appId;
    }

    @Override
    public String execute() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
        if (!TheApplication.getConfigManager().isConfigUpdated()) {
            setupClock();
            setupConfig();
        }
        return exec(new RegisterUserRequest(mUserId, mUserIdType, mAppId, mFeeType));
    }

}
