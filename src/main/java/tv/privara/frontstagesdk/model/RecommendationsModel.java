package tv.privara.frontstagesdk.model;

import java.util.List;

/**
 * The recommendation set (filled by Gson); a new id means a new set.
 */
public class RecommendationsModel {

    String id;
    List<Recommendation> recommendations;

    public String getId() {
        return id;
    }

    public List<Recommendation> getRecommendations() {
        return recommendations;
    }
}
