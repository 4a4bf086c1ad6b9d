/*
 * Exposes one program recommendation's channel, name, image and restriction label to a data-bound
 * layout, and asks the presenter for the main member when checking the restriction.
 */
package tv.privara.aca.app.mobile.ui.profile.recommendations;

import app.binding.util.ItemViewModel;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.Member;
import tv.privara.aca.api.model.Recommendation;
import tv.privara.aca.common.FormatUtils;

public class RecommendationItemViewModel extends ItemViewModel<Recommendation, ProfileRecommendationsPresenter> {
    public RecommendationItemViewModel(Recommendation item, ProfileRecommendationsPresenter presenter) {
        super(item, presenter);
    }

    public String getChannelName() {
        return item.getChannelName();
    }

    public String getImageUrl() {
        return item.srcImgFile;
    }

    public String getName() {
        return item.getName();
    }

    /**
     * Returns an empty string rather than null when the member may view the program, so the bound
     * text shows nothing.
     */
    public String getRestrictionText() {
        return Member.isMediaPrRestricted(presenter.getMember(), item.getProgram()) ? FormatUtils.getString(R.string.pr_restricted) : "";
    }
}
