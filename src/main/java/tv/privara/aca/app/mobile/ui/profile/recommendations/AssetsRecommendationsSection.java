/*
 * Shows recommended assets as a profile list section. The base list model turns each
 * Recommendation into a MediaItemViewModel, and that item's click adapter routes the click to the
 * shared presenter. The presenter then calls onRecommendationSelected here, which opens the
 * asset's details screen.
 */
package tv.privara.aca.app.mobile.ui.profile.recommendations;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.Recommendation;
import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.ui.myprofile.ListViewModel;
import tv.privara.aca.app.mobile.ui.myprofile.ProfilePresenters;
import tv.privara.aca.app.mobile.ui.mediaitem.MediaItemViewModel;
import tv.privara.aca.app.mobile.ui.download.VodDetailsFragment;

public class AssetsRecommendationsSection
		extends ListViewModel<Recommendation, MediaItemViewModel, ProfileRecommendationsPresenter>
		implements RecommendationListener {
	public AssetsRecommendationsSection(BaseAcaFragment<?> fragment, ProfilePresenters presenters) {
		super(R.string.profile_recommendations_section_title, R.layout.vod_item, fragment, presenters,
				"recommendation_assets_presenter_key");
		registerSelf();
	}

	@Override
	public void onRecommendationSelected(Recommendation item) {
		fragment.showFragment(VodDetailsFragment.newInstance(item.getId(), item.isMovie()));
	}

	@Override
	protected MediaItemViewModel toViewModel(Recommendation item) {
		// Each item gets its own click adapter that points at this section, so a click reaches the
		// presenter first and returns here only through the presenter's view callback.
		return new MediaItemViewModel(item, new RecommendationClickAdapter(this));
	}
}
