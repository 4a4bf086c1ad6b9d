/*
 * Loads recommendations through a RecommendationsSource built for the given Type and relays item
 * clicks to its attached view. A click sets a flag that can be read through isClicked, and
 * getMember gives item view models the main member for parental restriction checks.
 */
package tv.privara.aca.app.mobile.ui.profile.recommendations;

import app.binding.util.ItemClickListener;
import app.ui.loader.PresenterLoader;

import java.util.List;

import tv.privara.aca.api.model.Member;
import tv.privara.aca.api.model.Recommendation;
import tv.privara.aca.domain.channels.MemberCache;
import tv.privara.aca.domain.channels.RecommendationsCache;

public class ProfileRecommendationsPresenter
		extends PresenterLoader<List<Recommendation>, PresenterLoader.Loader<List<Recommendation>>, RecommendationListener>
		implements ItemClickListener<Recommendation> {
	public enum Type {
		Assets, Programs
	}

	private final MemberCache session;
	/**
	 * Set on the first click and never reset in this class.
	 */
	private boolean clicked = false;

	public ProfileRecommendationsPresenter(RecommendationsCache repository, MemberCache session, Type type) {
		// The same cache object serves as the source's value cache and as the repository it asks
		// for refreshes.
		super(new RecommendationsSource(repository, type, repository));
		this.session = session;
	}

	@Override
	public void onItemClicked(Recommendation item) {
		clicked = true;
		getMvpView().onRecommendationSelected(item);
	}

	public Member getMember() {
		return session.getMainMember();
	}

	public boolean isClicked() {
		return clicked;
	}
}
