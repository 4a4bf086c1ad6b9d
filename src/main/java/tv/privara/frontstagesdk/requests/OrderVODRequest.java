/*
 * Orders one VOD title for one member at one pricing matrix entry. The reply's result object is
 * turned into a VODTicket.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.VODTicket;
import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * Class for interacting with request orderVOD
 *
 */
public class OrderVODRequest extends SubscriberRequest<VODTicket> {

    public static final String NAME = "orderVod";
    private static final String PRICINGID_KEY = "pricingMatrixId";
    private static final String MEMBERID_KEY = "memberId";
    private static final String VODID_KEY = "vodId";
    private final long mPricingMatrixId;
    private final long mMemberId;
    private final long mVodId;

    public OrderVODRequest(long vodId, long memberId, long pricingMatrixId) {
        // The constructor takes vodId, then memberId, then pricingMatrixId. All three are long, so
        // a swapped call still compiles and callers must keep this order.
        super(NAME, memberId, vodId, pricingMatrixId);
        mPricingMatrixId = pricingMatrixId;
        mMemberId = memberId;
        mVodId = vodId;
    }

    @Override
    protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        super.buildUrl(urlBuilder);
        // Each id is sent as its decimal string; for example, 12345 becomes "12345".
        urlBuilder.addParam(PRICINGID_KEY, Long.toString(mPricingMatrixId));
        urlBuilder.addParam(MEMBERID_KEY, Long.toString(mMemberId));
        urlBuilder.addParam(VODID_KEY, Long.toString(mVodId));
    }

    @Override
    protected VODTicket processJsonResponse(JSONObject json) throws JSONException {
        // A reply without a result object throws JSONException.
        return new VODTicket(json.getJSONObject("result"));
    }

}
