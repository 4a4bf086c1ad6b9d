/*
 * Fetches the household members on the JSONObject path; each element of the "result" array becomes
 * a Member through MemberConverter.
 */
package tv.privara.aca.api.requests;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.api.model.Member;

public class MemberListRequest extends ApiRequest<List<Member>> {

  public MemberListRequest() {
    super("getMemberList");
  }

  @Override
  protected List<Member> parseResult(JSONObject json) throws JSONException {
    return parseList(json, new MemberConverter(this));
  }


}
