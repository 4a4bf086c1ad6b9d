/*
 * Edits a member's name, PIN, spending limit and parental rating level. All five values are added
 * to the base request URL as query parameters. The updated member is rebuilt from the result
 * object of the reply. Only NAME and the member name go to the base constructor; the other values
 * live only in fields used by buildUrl.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.Member;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class EditMemberRequest extends SubscriberRequest<Member> {
    public static final String NAME = "editMember";
    private static final String MEMBER_ID_KEY = "memberId";
    private static final String SPENDING_LIMIT_KEY = "spendingLimit";
    private static final String PR_LEVEL_KEY = "prLevel";
    private static final String NAME_KEY = "name";
    private static final String PIN_KEY = "pin";

    private final long mMemberId;
    private final String mMemberName;
    private final String mPin;
    private final double mSpendingLimit;
    private final int mPrLevel;
    
    public EditMemberRequest(long memberId, String memberName, String pin,
                double spendingLimit, int prLevel) {
        // The base constructor gets the member name alone; the id, PIN, limit and level are not
        // passed to it.
        super(NAME, memberName);
        mMemberId = memberId;
        mPin = pin;
        mMemberName = memberName;
        mPrLevel = prLevel;
        mSpendingLimit = spendingLimit;
    }

    @Override
    protected void buildUrl(UrlBuilder builder)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(builder);
        builder.addParam(MEMBER_ID_KEY, Long.toString(mMemberId));
        // Double.toString writes 150 as "150.0" and 1e7 as "1.0E7", so the server receives that
        // exact text.
        builder.addParam(SPENDING_LIMIT_KEY, Double.toString(mSpendingLimit));
        builder.addParam(PR_LEVEL_KEY, Integer.toString(mPrLevel));
        builder.addParam(NAME_KEY, mMemberName);
        // The PIN is added as given, next to the name, with no formatting.
        builder.addParam(PIN_KEY, mPin);
    }

    @Override
    protected Member processJsonResponse(JSONObject json) throws JSONException {
        // getJSONObject throws JSONException when result is missing, so a reply without the edited
        // member fails.
        return new Member(json.getJSONObject("result"));
    }

}
