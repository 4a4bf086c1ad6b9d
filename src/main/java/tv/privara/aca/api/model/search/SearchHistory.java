/*
 * Holds one saved search group, made of its group id and its list of request strings. It can be
 * built directly or from a JSON object, and compared with another history for equivalent content.
 */
package tv.privara.aca.api.model.search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHistory {
    public int groupId;
    public List<String> requestArray = new ArrayList<>();

    public SearchHistory(int groupId, List<String> requestArray) {
        this.groupId = groupId;
        // Stores the caller's list reference itself, so later changes to that list show up here,
        // and the list replaces the empty default.
        this.requestArray = requestArray;
    }

    /**
     * A missing key leaves groupId at 0 or the list empty. If a JSON error occurs midway, the
     * strings read before it stay in the list.
     */
    public SearchHistory(JSONObject jsonObject) {
        try {
            if (jsonObject.has("serviceGroupId"))
                groupId = jsonObject.getInt("serviceGroupId");
            if (jsonObject.has("requestArray")) {
                JSONArray requestArr = jsonObject.getJSONArray("requestArray");
                for (int j = 0; j < requestArr.length(); j++)
                    requestArray.add(requestArr.getString(j));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches when the group ids are equal, the sizes are equal and each of this list's strings
     * occurs in the other list. Order is ignored, so ["a","b"] matches ["b","a"].
     */
    public boolean compare(SearchHistory history) {
        if (groupId != history.groupId)
            return false;

        if (requestArray.size() != history.requestArray.size())
            return false;

        for (String itemString : requestArray) {
            if (!history.requestArray.contains(itemString))
                return false;
        }
        return true;
    }
}
