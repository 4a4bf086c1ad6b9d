/*
 * Commits a PVR order for a member. The base request URL gets orderId and memberId added to it,
 * and the result object of the reply is turned into a PvrOrderModel. The base constructor receives
 * NAME, memberId and orderId, in that order.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.PvrOrderModel;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class CommitOrderPvrRequest extends SubscriberRequest<PvrOrderModel> {
    public static final String NAME = "commitOrderPvr";
    private static final String MEMBERID_KEY = "memberId";
    private static final String ORDERID_KEY = "orderId";
    
    private final long mMemberId;
    private final long mOrderId;

    public CommitOrderPvrRequest(long orderId, long memberId) {
        // Member id goes before order id here, unlike in the constructor's own parameter list.
        super(NAME, memberId, orderId);
        mMemberId = memberId;
        mOrderId = orderId;
    }

    @Override
    protected void buildUrl(UrlBuilder builder)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        // Base parameters are added first, then the order and member ids.
        super.buildUrl(builder);
        builder.addParam(ORDERID_KEY, Long.toString(mOrderId));
        builder.addParam(MEMBERID_KEY, Long.toString(mMemberId));
    }

    @Override
    protected PvrOrderModel processJsonResponse(JSONObject json) throws JSONException {
        // getJSONObject throws JSONException if the reply has no result object, so a reply without
        // one fails, never returning an empty model.
        return new PvrOrderModel(json.getJSONObject("result"));
    }
}
