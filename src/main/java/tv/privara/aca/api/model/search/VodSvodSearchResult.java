/*
 * Specialises the generic search result for movie and series entries. Each JSON element becomes a
 * short VOD item model, and every one is kept.
 */
package tv.privara.aca.api.model.search;

import org.json.JSONObject;

import tv.privara.aca.api.model.VODShortItemModel;

public class VodSvodSearchResult extends SearchResult<VODShortItemModel> {
    public VodSvodSearchResult(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    protected VODShortItemModel getResult(JSONObject jsonObject) {
        return new VODShortItemModel(jsonObject);
    }
}
