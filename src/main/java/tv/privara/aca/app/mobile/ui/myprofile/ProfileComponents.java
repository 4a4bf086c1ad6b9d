/*
 * Builds the profile screen's binding model, with one public field per section. Every section gets
 * the same fragment and the same ProfilePresenters. This class only creates the sections and
 * exposes them to the layout.
 */
package tv.privara.aca.app.mobile.ui.myprofile;

import app.mvp.view.PresenterBinding;
import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.ui.profile.downloads.presenter.ProfileDownloadFragment;
import tv.privara.aca.app.mobile.ui.myprofile.favorites.FavoritesListViewModel;
import tv.privara.aca.app.mobile.ui.history.HistoryFragment;
import tv.privara.aca.app.mobile.ui.vodorders.VodOrdersFragment;
import tv.privara.aca.app.mobile.ui.profile.balance.BalanceViewModel;
import tv.privara.aca.app.mobile.ui.profile.recommendations.AssetsRecommendationsSection;
import tv.privara.aca.app.mobile.ui.profile.recommendations.ProgramsRecommendationsSection;

public class ProfileComponents extends PresenterBinding<ProfilePresenters> implements ProfileContract {
    public final BalanceViewModel balance;
    public final AssetsRecommendationsSection assetsSection;
    public final ProgramsRecommendationsSection programsSection;
    public final FavoritesListViewModel favorites;
    public final HistoryFragment history;
    public final VodOrdersFragment vodOrders;
    public final ProfileDownloadFragment downloads;

    public ProfileComponents(BaseAcaFragment<?> fragment, ProfilePresenters presenters) {
        super(presenters);
        // Each section gets the whole ProfilePresenters, not a single child.
        // FavoritesListViewModel, for example, looks up its child by key and attaches itself
        // during its constructor, so the children must already be registered, which
        // ProfilePresenters does in its own constructor.
        balance = new BalanceViewModel(fragment, presenters);
        assetsSection = new AssetsRecommendationsSection(fragment, presenters);
        programsSection = new ProgramsRecommendationsSection(fragment, presenters);
        favorites = new FavoritesListViewModel(fragment, presenters);
        history = new HistoryFragment(fragment, presenters);
        vodOrders = new VodOrdersFragment(fragment, presenters);
        downloads = new ProfileDownloadFragment(fragment, presenters);
    }
}
