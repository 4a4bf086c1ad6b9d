/*
 * Parent presenter for the profile screen's sections. Its constructor creates all seven section
 * presenters from the injected caches and registers each under a string key. Section view models
 * fetch their presenter through getChild with the same key, so the key strings here and in the
 * sections must match exactly. Its only logic of its own decides, when the screen is destroyed,
 * whether to send a recommendation-closed event through the tracker.
 */
package tv.privara.aca.app.mobile.ui.myprofile;

import app.mvp.view.Presenter;
import tv.privara.aca.app.mobile.ui.profile.downloads.presenter.ProfileDownloadLoader;
import tv.privara.aca.app.mobile.ui.profile.downloads.presenter.ProfileDownloadPresenter;
import tv.privara.aca.app.mobile.ui.myprofile.favorites.FavoritesPresenter;
import tv.privara.aca.app.mobile.ui.history.HistoryPresenter;
import tv.privara.aca.app.mobile.ui.vodorders.VodOrdersPresenter;
import tv.privara.aca.app.mobile.ui.profile.balance.BalancePresenter2;
import tv.privara.aca.app.mobile.ui.profile.recommendations.ProfileRecommendationsPresenter;
import tv.privara.aca.domain.cache.epg.EpgCache;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.domain.channels.HistoryCache;
import tv.privara.aca.domain.channels.MemberCache;
import tv.privara.aca.domain.channels.RecommendationTracker;
import tv.privara.aca.domain.channels.RecommendationsCache;
import tv.privara.aca.domain.payment.AccountDetailsCache;
import tv.privara.aca.domain.data.purchases.VodShortItemCache;

public class ProfilePresenters extends Presenter<ProfileContract> {

    /**
     * Kept only to send the closed event; it is not registered as a child.
     */
    private final RecommendationTracker tracker;

    /**
     * Each cache goes straight to the children that need it, and none is stored here except the
     * tracker. memberCache goes to three children and recommendationsCache to two.
     */
    public ProfilePresenters(AccountDetailsCache accountDetailsCache, ChannelCache channelCache, RecommendationsCache recommendationsCache, VodShortItemCache vodShortItemCache, EpgCache epgCache, HistoryCache historyCache, MemberCache memberCache, HouseholdController householdController, RecommendationTracker recommendationTracker, ProfileDownloadLoader profileDownloadLoader) {
        tracker = recommendationTracker;
        // Registration keys and classes are relied on by the casts in reportRecommendationsClosed. Renaming or
        // changing one breaks those lookups with a ClassCastException or a null.
        addChild("balance_presenter_key", new BalancePresenter2(accountDetailsCache, householdController));
        // Both recommendation presenters share one class and the same caches and differ only in
        // Type, so only their keys tell them apart.
        addChild("recommendation_assets_presenter_key", new ProfileRecommendationsPresenter(recommendationsCache, memberCache, ProfileRecommendationsPresenter.Type.Assets));
        addChild("recommendation_programs_presenter_key", new ProfileRecommendationsPresenter(recommendationsCache, memberCache, ProfileRecommendationsPresenter.Type.Programs));
        addChild("favorites_presenter_key", new FavoritesPresenter(channelCache, epgCache));
        addChild("history_presenter_key", new HistoryPresenter(historyCache, memberCache));
        addChild("vod_orders_presenter_key", new VodOrdersPresenter(vodShortItemCache));
        addChild("download_presenter_key", new ProfileDownloadPresenter(profileDownloadLoader));
    }

    // Reports the recommendations as closed when neither section was clicked.
    public void reportRecommendationsClosed() {
        // Both flags are read at the moment of the call, which in the shown code is
        // ProfileFragment.onDestroy.
        boolean assetsClicked = ((ProfileRecommendationsPresenter)getChild("recommendation_assets_presenter_key")).isClicked();
        boolean programsClicked = ((ProfileRecommendationsPresenter)getChild("recommendation_programs_presenter_key")).isClicked();
        // Example: if assets were clicked and programs were not, the method returns with no event.
        // If neither was clicked, trackRecommendationClosed runs once.
        if (assetsClicked || programsClicked) {
            return;
        }
        tracker.trackRecommendationClosed();
    }
}
