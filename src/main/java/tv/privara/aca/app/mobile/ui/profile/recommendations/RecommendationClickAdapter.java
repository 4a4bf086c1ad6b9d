/*
 * Bridges a generic result callback from an asset item to the section's presenter, casting the
 * result to Recommendation; a result of any other type throws ClassCastException.
 */
package tv.privara.aca.app.mobile.ui.profile.recommendations;

import tv.privara.aca.api.model.Recommendation;
import tv.privara.aca.app.mobile.ResultListener;

class RecommendationClickAdapter implements ResultListener  {
	final AssetsRecommendationsSection section;

	RecommendationClickAdapter(AssetsRecommendationsSection section) {
		this.section = section;
	}

	@Override
	public void onResult(Object result) {
		section.presenter.onItemClicked((Recommendation)result);
	}
}
