/*
 * Edits a household member's name, PIN, spending limit and rating level, and returns the updated
 * member. Every value is sent on each call, so any value left unchanged must still be passed in.
 * The reply's "result" object is turned into a `Member`.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.Member;

public class EditMemberRequest extends ApiRequest<Member> {
    private final long memberId;
    private final String pin;
    private final String name;
    private final int prLevel;
    private final double spendingLimit;

    public EditMemberRequest(long memberId, String name, String pin, double spendingLimit, int prLevel) {
        // Only the name is passed to the base constructor, while the other values are kept in
        // fields for `fillParams`.
        super("editMember", name);
        this.memberId = memberId;
        this.pin = pin;
        this.name = name;
        this.prLevel = prLevel;
        this.spendingLimit = spendingLimit;
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);
        params.add("memberId", Long.toString(memberId));
        // `Double.toString` sends whole amounts with a fraction, for example 10 becomes "10.0".
        params.add("spendingLimit", Double.toString(spendingLimit));
        params.add("prLevel", Integer.toString(prLevel));
        params.add("name", name);
        // The PIN is sent as given.
        params.add("pin", pin);
    }

    @Override
    protected Member parseResult(JSONObject jsonObject) throws JSONException {
        // This throws `JSONException` when "result" is missing.
        jsonObject = jsonObject.getJSONObject("result");

        return new Member(jsonObject);
    }
}
