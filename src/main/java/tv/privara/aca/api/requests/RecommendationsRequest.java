/*
 * Loads recommendations and then fills in the program for each one. It first runs
 * `RecommendsRequest`. If any recommendations are returned, it runs `ProgramListByIdsRequest` for
 * their ids, both as child requests. Programs are attached by matching ids through a map.
 */
package tv.privara.aca.api.requests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.model.Recommendation;
import tv.privara.aca.api.model.RecommendationsModel;

public class RecommendationsRequest extends NestedRequest<RecommendationsModel> {

    @Override
    public RecommendationsModel execute() {
        RecommendationsModel recommends = runChild(new RecommendsRequest());
        List<Recommendation> recommendations = recommends.getRecommendations();
        // With no recommendations, the second request is skipped and the model is returned as
        // loaded.
        if (recommendations != null && !recommendations.isEmpty()) {
            Map<Long, Recommendation> recommendationsMap = new HashMap<Long, Recommendation>();
            for (Recommendation recommendation : recommendations) {
                // Recommendations with the same id collapse to one map entry, the last one, so
                // each id is requested only once.
                recommendationsMap.put(recommendation.getId(), recommendation);
            }
            ProgramListByIdsRequest programRequest = new ProgramListByIdsRequest(new ArrayList<Long>(recommendationsMap.keySet()));
            List<ProgramModel> programs = runChild(programRequest);
            for (ProgramModel program : programs) {
                // Each program is matched back by its id, and `setProgram` changes the
                // recommendation inside `recommends`.
                recommendationsMap.get(program.id).setProgram(program);
            }
        }

        return recommends;
    }
}
