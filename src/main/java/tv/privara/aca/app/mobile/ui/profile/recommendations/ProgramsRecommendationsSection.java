/*
 * Profile section listing recommended TV programs. Each recommendation becomes a
 * RecommendationItemViewModel bound to the shared presenter, and selecting one opens the player on
 * that program's channel at that program.
 */
package tv.privara.aca.app.mobile.ui.profile.recommendations;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.model.Recommendation;
import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.ui.myprofile.ListViewModel;
import tv.privara.aca.app.mobile.ui.myprofile.ProfilePresenters;

public class ProgramsRecommendationsSection
		extends ListViewModel<Recommendation, RecommendationItemViewModel, ProfileRecommendationsPresenter>
		implements RecommendationListener {
	public ProgramsRecommendationsSection(BaseAcaFragment<?> fragment, ProfilePresenters presenters) {
		super(R.string.profile_recommendations_on_tv_section_title, R.layout.profile_recommendation_program_item,
				fragment, presenters, "recommendation_programs_presenter_key");
		registerSelf();
	}

	@Override
	public void onRecommendationSelected(Recommendation item) {
		ProgramModel program = item.getProgram();
		// Requires getProgram to be non-null, since its channel and program ids are read directly;
		// the player fragment itself comes from the host's screen factory.
		fragment.showFragment(fragment.getScreenFactory().newPlayerFragment(program.channelId, program.id, false));
	}

	@Override
	protected RecommendationItemViewModel toViewModel(Recommendation item) {
		// Unlike the assets section, these items hold the presenter itself, which also supplies
		// the member for the restriction text.
		return new RecommendationItemViewModel(item, presenter);
	}
}
