/*
 * Creates a household member with the addMember request. The name, PIN, spending limit and prLevel
 * are stored at construction and written as URL parameters after the superclass parameters. The
 * "result" object of the reply becomes a Member.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.Member;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class AddMemberRequest extends SubscriberRequest<Member> {

    private static final String NAME_KEY = "name";
    private static final String SPENDING_LIMIT_KEY = "spendingLimit";
    private static final String PR_LEVEL_KEY = "prLevel";
    private static final String PIN_KEY = "pin";
    public static final String NAME = "addMember";
    private final String mMemberName;
    private final int mPrLevel;
    private final String mPin;
    private final double mSpendingLimit;

    public AddMemberRequest(String memberName, String pin, double spendingLimit, int prLevel) {
        // Only the member name is passed to the superclass as a request argument; the other values
        // live only in the fields below.
        super(NAME, memberName);

        mPin = pin;
        mMemberName = memberName;
        mPrLevel = prLevel;
        mSpendingLimit = spendingLimit;
    }

    @Override
    protected void buildUrl(UrlBuilder ub) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException {

        super.buildUrl(ub);

        // Double.toString uses Java's notation, so a limit of 150 is sent as "150.0" and a very
        // large one in exponent form such as "1.0E7".
        ub.addParam(SPENDING_LIMIT_KEY, Double.toString(mSpendingLimit));
        ub.addParam(PR_LEVEL_KEY, Integer.toString(mPrLevel));
        ub.addParam(NAME_KEY, mMemberName);
        ub.addParam(PIN_KEY, mPin);
    }

    @Override
    protected Member processJsonResponse(JSONObject reply) throws JSONException {
        // A reply without a "result" object makes getJSONObject throw JSONException instead of
        // returning a Member.
        return new Member(reply.getJSONObject("result"));
    }

}
