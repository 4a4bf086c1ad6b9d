/*
 * Wraps a list of recommendations with an id and splits that list by content type into assets and
 * programmes, using the checks on Recommendation.
 */
package tv.privara.aca.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Список рекомендаций.
 */
public class RecommendationsModel {

    String id;
    List<Recommendation> recommendations;

    public String getId() {
        return id;
    }

    public List<Recommendation> getRecommendationAssets() {
        // The result is a new list, never null, and empty when no list is set; order follows the
        // source list. Items whose type is neither asset nor programme appear in neither filtered
        // list.
        List<Recommendation> recommendations = new ArrayList<>();

        if (this.recommendations != null) {
            for (Recommendation recommendation : this.recommendations) {
                if (recommendation.isAssetType()) {
                    recommendations.add(recommendation);
                }
            }
        }

        return recommendations;
    }

    public List<Recommendation> getRecommendationPrograms() {
        List<Recommendation> recommendations = new ArrayList<>();

        if (this.recommendations != null) {
            for (Recommendation recommendation : this.recommendations) {
                if (recommendation.isProgramType()) {
                    recommendations.add(recommendation);
                }
            }
        }
        return recommendations;
    }

    public List<Recommendation> getRecommendations() {
        // Returns the stored list itself, which may be null.
        return recommendations;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecommendations(List<Recommendation> recommendations) {
        this.recommendations = recommendations;
    }

}
