/*
 * Builds a recommendation set from two requests run through exec: first the recommendations, then
 * the programs they refer to. If the cached set has the same id as the fresh one, the cached set
 * is returned and the second request is skipped. Otherwise each recommendation gets its program
 * attached and the fresh set is returned.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.Recommendation;
import tv.privara.frontstagesdk.model.RecommendationsModel;

public class GetRecommendationsCommand extends BaseBatchRequest<RecommendationsModel> {

    @Override
    public RecommendationsModel execute() throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, JSONException {
        GetRecommendsRequest getRecommendsRequest = new GetRecommendsRequest();
        RecommendationsModel recommendations = exec(getRecommendsRequest);

        // reuse the cached recommendations if they are the same set

        RecommendationsCache cache = RecommendationsCache.getInstance();
        RecommendationsModel cachedRecommendations = cache.getValue();
        // Only set ids are compared; a null cache falls through, and the cache is read but never
        // written here.
        if (cachedRecommendations != null && cachedRecommendations.getId().equals(recommendations.getId())) {
            return cachedRecommendations;
        }

        // get programs by ids

        List<Recommendation> recommendationList = recommendations.getRecommendations();
        Map<Long, Recommendation> recommendationsMap = new HashMap<>();
        // Keyed by recommendation id, which is matched against program ids below; duplicate ids
        // keep the last recommendation, and the key set sends each id only once.
        for (Recommendation rec : recommendationList) {
            recommendationsMap.put(rec.getId(), rec);
        }

        List<Long> keys = new ArrayList<>(recommendationsMap.keySet());

        GetProgramListByIdsRequest programListByIdsRequest = new GetProgramListByIdsRequest(keys);
        List<ProgramModel> programs = exec(programListByIdsRequest);

        for (ProgramModel program : programs) {
            // Attaches each returned program to the recommendation whose id equals the program id;
            // recommendations with no matching program are left unchanged.
            recommendationsMap.get(program.id).setProgram(program);
        }

        return recommendations;
    }
}
