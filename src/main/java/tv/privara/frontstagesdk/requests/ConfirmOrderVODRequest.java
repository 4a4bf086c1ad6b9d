/*
 * Confirms a VOD order for a member and returns a VODTicket. It adds memberId and orderId to the
 * base request URL and reads the ticket from the result object of the reply. The base constructor
 * gets NAME, orderId and memberId, in that order.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.VODTicket;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class ConfirmOrderVODRequest extends SubscriberRequest<VODTicket> {
    public static final String NAME = "commitOrderVod";
    private static final String MEMBERID_KEY = "memberId";
    private static final String ORDERID_KEY = "orderId";
    
    private final long mMemberId;
    private final long mOrderId;

    public ConfirmOrderVODRequest(long orderId, long memberId) {
        // Order id goes before member id here, the same order as the constructor's own parameters.
        super(NAME, orderId, memberId);
        mMemberId = memberId;
        mOrderId = orderId;
    }

    @Override
    protected void buildUrl(UrlBuilder builder)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        // Base parameters come first, then memberId and orderId.
        super.buildUrl(builder);
        builder.addParam(MEMBERID_KEY, Long.toString(mMemberId));
        builder.addParam(ORDERID_KEY, Long.toString(mOrderId));
    }

    @Override
    protected VODTicket processJsonResponse(JSONObject json) throws JSONException {
        // getJSONObject throws JSONException when result is missing or not an object, so that
        // reply counts as a failure.
        return new VODTicket(json.getJSONObject("result"));
    }
}
