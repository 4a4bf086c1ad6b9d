/*
 * Fetches the household member list through the subscriber request named getMemberList and turns
 * the JSON reply into Member objects by handing an EntityFactory to the shared
 * getResultEntitesFrom helper.
 */
package tv.privara.frontstagesdk.requests;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.Member;

public class GetMemberListRequest extends SubscriberRequest<List<Member>> {

    public static final String NAME = "getMemberList";

    public GetMemberListRequest() {
        super(NAME);
    }

    @Override
    protected List<Member> processJsonResponse(JSONObject json) throws JSONException {
        // The factory builds one Member for each JSON object it is given; which objects of the
        // reply it is given is decided by getResultEntitesFrom.
        return getResultEntitesFrom(json, new EntityFactory<Member>() {
            @Override
            public Member createByJson(JSONObject obj) {
                return new Member(obj);
            }
        });
    }
}
