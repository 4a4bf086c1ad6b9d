/*
 * Specialises the generic search result for TV programmes. Each JSON element becomes a program
 * model, and every one is kept.
 */
package tv.privara.aca.api.model.search;

import org.json.JSONObject;

import tv.privara.aca.api.model.ProgramModel;

public class ProgramSearchResult extends SearchResult<ProgramModel> {
    public ProgramSearchResult(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    protected ProgramModel getResult(JSONObject jsonObject) {
        return new ProgramModel(jsonObject);
    }
}
