/*
 * Holds the search request strings for one service group, built from values or from JSON. compare
 * matches two histories with the same group and the same requests in any order.
 */
package tv.privara.frontstagesdk.model.search;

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
        // Keeps the caller's list object, replacing the default empty list.
        this.requestArray = requestArray;
    }

    public SearchHistory(JSONObject jsonObject) {
        try {
            // Missing keys leave groupId 0 and requestArray empty; a JSONException is printed and
            // keeps any strings already added.
            if (jsonObject.has("serviceGroupId")) {
                groupId = jsonObject.getInt("serviceGroupId");
            }

            if (jsonObject.has("requestArray")) {
                JSONArray array = jsonObject.getJSONArray("requestArray");
                for (int i = 0; i < array.length(); i++) {
                    requestArray.add(array.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean compare(SearchHistory searchHistory) {
        if (groupId != searchHistory.groupId || requestArray.size() != searchHistory.requestArray.size()) {
            return false;
        }

        // With sizes already equal, membership checks ignore order: [a, b] matches [b, a].
        for(String request : requestArray){
            if (!searchHistory.requestArray.contains(request)) {
                return false;
            }
        }

        return true;
    }
}
