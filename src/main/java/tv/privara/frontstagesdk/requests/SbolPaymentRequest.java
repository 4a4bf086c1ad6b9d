/*
 * Sends a payment request to a URL taken from a string resource, with the amount and household id
 * as parameters. Validation rejects any response whose status is not true, raising a server error
 * with the response's message; otherwise the JSON is wrapped in SbolData.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.SbolData;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class SbolPaymentRequest extends SubscriberRequest<SbolData> {

    /**
     * Resolved once, when the class loads, from the string resource.
     */
    private static final String SBOL_API = TextHelper.getString(R.string.sbol_api_url);
    private static final String AMOUNT_KEY = "amount";
    private static final String HOUSE_HOLD_ID_KEY = "house_hold_id";
    /**
     * 65535 + 100 = 65635, the error code raised when the response status is not true.
     */
    public static final int SBOL_PAYMENT_ERROR = 65535 + 100;

    private final int amount;
    private final long houseHoldId;

    public SbolPaymentRequest(int amount, long houseHoldId) {
        super("");
        this.amount = amount;
        this.houseHoldId = houseHoldId;
    }

    @Override
    protected void buildUrl(UrlBuilder builder) throws UnsupportedEncodingException {
        // Replaces the URL outright and does not call super.buildUrl, so no base subscriber
        // parameters are added.
        builder.setUrl(SBOL_API);
        builder.addParam(AMOUNT_KEY, String.valueOf(amount));
        builder.addParam(HOUSE_HOLD_ID_KEY, String.valueOf(houseHoldId));
    }

    @Override
    protected SbolData processJsonResponse(JSONObject r) {
        return new SbolData(r);
    }

    @Override
    protected void validateJsonResponse(JSONObject r) {
        // A missing status field counts as false, so the response is rejected.
        boolean status = r.optBoolean("status", false);
        if (!status)
            throw ExceptionWithErrorCode.createServerError(TheApplication.getAppContext(), SBOL_PAYMENT_ERROR,
                    r.optString("message"));
    }
}
