/*
 * Rolls back a PVR order for one member. It sends memberId and orderId on top of the base
 * subscriber URL and returns the "result" field of the response.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.UrlBuilder;

public class RollbackOrderPvrRequest extends SubscriberRequest<String> {

    /** 'rollbackOrderPvr' */
    public static final String NAME = "rollbackOrderPvr";
    private static final String ORDERID_KEY = "orderId";
    private static final String MEMBERID_KEY = "memberId";

    private final long mMemberId;
    private final long mOrderId;

    public RollbackOrderPvrRequest(long orderId, long memberId) {
        // The parent receives memberId before orderId, the reverse of this constructor's argument
        // order.
        super(NAME, memberId, orderId);
        mMemberId = memberId;
        mOrderId = orderId;
    }

    @Override
    protected void buildUrl(UrlBuilder builder) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(builder);
        builder.addParam(MEMBERID_KEY, Long.toString(mMemberId));
        builder.addParam(ORDERID_KEY, Long.toString(mOrderId));
    }

    @Override
    protected String processJsonResponse(JSONObject r) throws JSONException {
        // Reads "result" directly; org.json's getString throws JSONException if the key is
        // missing.
        return r.getString("result");
    }
}
