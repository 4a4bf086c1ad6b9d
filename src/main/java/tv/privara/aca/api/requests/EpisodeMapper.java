/*
 * Maps one JSON item to an `Episode` for list parsing.
 */
package tv.privara.aca.api.requests;

import org.json.JSONObject;

import tv.privara.aca.api.model.Episode;

class EpisodeMapper implements ApiRequest.ResultMapper<Episode> {

    @Override
    public Episode map(JSONObject item) {
        return new Episode(item);
    }
}
