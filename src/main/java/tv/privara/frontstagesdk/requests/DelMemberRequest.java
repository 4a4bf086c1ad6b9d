/*
 * Deletes a household member by id: the base request URL gets memberId added, and the reply's
 * result is returned as a string.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.UrlBuilder;

public class DelMemberRequest extends SubscriberRequest<String> {
    public static final String NAME = "delMember";
    private static final String MEMBERID_KEY = "memberId";
    private final long mMemberId;
    
    public DelMemberRequest(long memberId) {
        super(NAME, memberId);
        mMemberId = memberId;
    }

    @Override
    protected void buildUrl(UrlBuilder builder)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        super.buildUrl(builder);
        builder.addParam(MEMBERID_KEY, Long.toString(mMemberId));
    }

    @Override
    protected String processJsonResponse(JSONObject json) throws JSONException {
        // getResultStringFrom reads the result from the reply; no member object comes back.
        return getResultStringFrom(json);
    }

}
