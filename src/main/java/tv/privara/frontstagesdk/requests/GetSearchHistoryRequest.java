/*
 * Fetches the user's saved search queries with the subscriber request named getSearchHistory and
 * turns each JSON entry of the result into a SearchHistory object through an EntityFactory.
 */
package tv.privara.frontstagesdk.requests;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.search.SearchHistory;

public class GetSearchHistoryRequest extends SubscriberRequest<List<SearchHistory>> {

    public static final String NAME = "getSearchHistory";

    public GetSearchHistoryRequest() {
        super(NAME);
    }

    @Override
    protected List<SearchHistory> processJsonResponse(JSONObject json) throws JSONException {
        // getResultEntitesFrom picks the entries out of the reply, and this factory wraps each one
        // in a SearchHistory.
        return getResultEntitesFrom(json, new EntityFactory<SearchHistory>() {
            @Override
            public SearchHistory createByJson(JSONObject obj) {
                return new SearchHistory(obj);
            }
        });
    }
}
