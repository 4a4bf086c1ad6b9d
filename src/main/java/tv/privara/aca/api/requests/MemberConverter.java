/*
 * Maps each JSON object of a member list reply to a Member for ApiRequest.parseList.
 */
package tv.privara.aca.api.requests;

import org.json.JSONObject;

import tv.privara.aca.api.model.Member;

class MemberConverter implements ApiRequest.ResultMapper<Member> {

  final MemberListRequest owner;

  MemberConverter(MemberListRequest owner) {
    this.owner = owner;
  }

  @Override
  public Member map(JSONObject json) {
    // Building the model from the JSON is left entirely to Member.
    return new Member(json);
  }

}
