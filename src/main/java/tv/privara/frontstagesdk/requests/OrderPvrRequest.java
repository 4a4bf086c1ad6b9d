/*
 * Orders a recording of one programme for one member and service key. The reply's result object is
 * wrapped in a PvrOrderModel.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.PvrOrderModel;
import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * Class for interaction with request orderPvr
 *
 */
public class OrderPvrRequest extends SubscriberRequest<PvrOrderModel> {

    public static final String NAME = "orderPvr";
    private static final String PROGRAMID_KEY = "programId";
    private static final String MEMBERID_KEY = "memberId";
    private static final String SERVIKEB_KEY = "serviceBkey";

    private final long mProgramId;
    private final long mMemberId;
    private final String mServiceBkey;

    public OrderPvrRequest(long programId, long memberId, String serviceBkey) {
        // The ids and the service key are also handed to the superclass along with the request
        // name.
        super(NAME, memberId, programId, serviceBkey);
        mMemberId = memberId;
        mProgramId = programId;
        mServiceBkey = serviceBkey;
    }

    @Override
    protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        super.buildUrl(urlBuilder);
        // All three parameters are added unconditionally; a null service key is passed to addParam
        // as it is.
        urlBuilder.addParam(PROGRAMID_KEY, Long.toString(mProgramId));
        urlBuilder.addParam(MEMBERID_KEY, Long.toString(mMemberId));
        urlBuilder.addParam(SERVIKEB_KEY, mServiceBkey);
    }

    @Override
    protected PvrOrderModel processJsonResponse(JSONObject json) throws JSONException {
        // getJSONObject throws JSONException when result is missing or is not an object, so such a
        // reply fails instead of giving an empty order.
        return new PvrOrderModel(json.getJSONObject("result"));
    }

}
