/*
 * Builds the registerNewHousehold request from a required billing user id plus an optional app
 * key, id type and subscription type. On set-top boxes or TVs it also adds a subscription device
 * tag for Sony or Philips sets. The reply's result string is traced and returned.
 */
package tv.privara.frontstagesdk.requests;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.util.DeviceBrandHelper;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * Used to pass userId to server
 *
 */
public class RegisterUserRequest extends SubscriberRequest<String> {

    private static final String SUBSCRIPTION_DEVICE = "subscriptionDevice";
    private static final String SONY_TV_TYPE_VALUE = "tvsony";
    private static final String PHILIPS_TV_TYPE_VALUE = "tvphilips";
    public static final String NAME = "registerNewHousehold";
    private static final String SUBSCRIPTIONTYPE_DAY_VALUE = "day";
    private static final String SUBSCRIPTIONTYPE_MONTH_VALUE = "month";
    private static final String SUBSCRIPTIONTYPE_KEY = "subscriptionType";
    private static final String USERID_KEY = "billingExternalId";
    private static final String APP_KEY = "appKey";
    private static final String TYPE_KEY = "idType";
    private final ServiceModel.FeeType mFeeType;
    private final String mUserId;
    private final String mUserIdType;
    private final String mAppId;


    public RegisterUserRequest(String userId, String userIdType, String appId, ServiceModel.FeeType feeType) {
        super(NAME, userId);
        // TextUtils.isEmpty is true for null or an empty string, so either one throws
        // IllegalArgumentException. The superclass constructor has already run by then.
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalArgumentException();
        }

        mUserIdType = userIdType;
        mUserId = userId;
        mAppId = appId;
        mFeeType = feeType;

    }

    /**
     * Adds the device tag only for Sony or Philips; any other brand adds nothing. Sony is checked
     * first, so a device reporting both gets tvsony.
     */
    private void addSubscriptionDevice(UrlBuilder urlBuilder) throws UnsupportedEncodingException {
        //subscription device
        String subscriptionDevice;
        if(DeviceBrandHelper.isSony()){
            subscriptionDevice=SONY_TV_TYPE_VALUE;
        } else if(DeviceBrandHelper.isPhilips()){
            subscriptionDevice = PHILIPS_TV_TYPE_VALUE;
        } else {
            return;
        }

        urlBuilder.addParam(SUBSCRIPTION_DEVICE, subscriptionDevice);
    }

    @Override
    protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        super.buildUrl(urlBuilder);
        urlBuilder.addParam(USERID_KEY, mUserId);
        // A null or empty app key is left out rather than sent blank, and the id type below is
        // handled the same way.
        if (!TextUtils.isEmpty(mAppId)) {
            urlBuilder.addParam(APP_KEY, mAppId);
        }
        if (!TextUtils.isEmpty(mUserIdType)) {
            urlBuilder.addParam(TYPE_KEY, mUserIdType);
        }
        if (mFeeType != null) {
            // SubscriptionPerDay maps to day and every other fee type maps to month. A null fee
            // type sends no subscriptionType at all.
            String subscriptionType = mFeeType == ServiceModel.FeeType.SubscriptionPerDay ? SUBSCRIPTIONTYPE_DAY_VALUE : SUBSCRIPTIONTYPE_MONTH_VALUE;
            urlBuilder.addParam(SUBSCRIPTIONTYPE_KEY, subscriptionType);
        }

        // The device tag is considered only on set-top boxes or TVs; other device types never send
        // subscriptionDevice.
        if (DeviceTypeChecker.INSTANCE.isStbOrTv()) {
            addSubscriptionDevice(urlBuilder);
        }
    }

    @Override
    protected String processJsonResponse(JSONObject json) throws JSONException {
        // The status is traced and then returned unchanged.
        String status = getResultStringFrom(json);
        Log.trace(Logger.REQUEST, status);
        return status;
    }

}
