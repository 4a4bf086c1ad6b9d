/*
 * View contract for recommendation lists: it receives loaded lists through LoaderView and a
 * callback when the user picks one.
 */
package tv.privara.aca.app.mobile.ui.profile.recommendations;

import java.util.List;

import app.ui.loader.LoaderView;
import tv.privara.aca.api.model.Recommendation;

public interface RecommendationListener extends LoaderView<List<Recommendation>> {
	void onRecommendationSelected(Recommendation item);
}
