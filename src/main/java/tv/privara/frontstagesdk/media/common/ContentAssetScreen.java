/*
 * Builds the asset detail screen for a VOD item: setupData picks which tabs to show, getMethod
 * builds the content actor for each tab, and onBackPressed chooses where back navigation leads.
 * The shared mAssetScreenStrategy decides tab visibility, tab names, playability and playback, and
 * it gets the first chance to supply any tab's actor. A history id in the screen configuration
 * changes both the start tab and the back behaviour. The seasons tab listener sets
 * mBackFromEpisodesScreen, and updateData reads it once, so coming back from the episodes screen
 * skips one data refresh.
 */
package tv.privara.frontstagesdk.media.common;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.RecommendationTracker;
import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.cache.vod.VodServices;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.media.svod.EpisodesScreen;
import tv.privara.frontstagesdk.media.tabs.SeasonsMethod;
import tv.privara.frontstagesdk.media.tabs.VodDescriptionMethod;
import tv.privara.frontstagesdk.media.tabs.VodGetMethod;
import tv.privara.frontstagesdk.media.tabs.VodHistoryMethod;
import tv.privara.frontstagesdk.media.tabs.VodUnsubscriptionMethod;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.aca.api.model.TrackType;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.tabs.LanguageTrackSelectTab;
import tv.privara.frontstagesdk.tabs.TextTab;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class ContentAssetScreen extends AbstractAssetScreen {

    /**
     * Set when the user backs out of the episodes screen; updateData clears it after skipping a
     * single refresh.
     */
    private boolean mBackFromEpisodesScreen = false;

    public ContentAssetScreen(GLListener glListener) {
        super(glListener);
    }

    @Override
    protected Actor getMethod(TabInfo tabInfo, final VODItemModel vodItem) {
        // The strategy is asked first; only a null result falls through to the built-in tab actors
        // below.
        Actor method = mAssetScreenStrategy.getMethod(tabInfo, vodItem);

        if (method == null) {
            // Captured once as final so the anonymous listeners below start playback with this
            // same service.
            final AbstractVodService service = getScreenConfiguration().getService();
            switch (tabInfo.id) {
                case TAB_UNSUBSCRIPTION:
                    method = new VodUnsubscriptionMethod(vodItem, service, getGlListener());
                    break;
                case TAB_DETAILS:
                    // The third argument passes the playability that setupData stored through
                    // setCanPlay, and the last argument is false, unlike the trailer tab, which
                    // passes true in both places.
                    VodGetMethod infoMethod = new VodGetMethod(vodItem, service, canPlay(), getGlListener(), false);
                    infoMethod.setPosterClickListener(new VodGetMethod.PosterClickListener() {
                        @Override
                        public void onPosterClicked(VODItemModel vodItem, boolean allWasPlayed) {
                            // A poster click plays the item itself with no episode, and the
                            // strategy decides how playback starts.
                            mAssetScreenStrategy.handlePlay(vodItem, service, null);
                        }
                    });
                    method = infoMethod;
                    break;
                case TAB_DESCRIPTION:
                    method = new VodDescriptionMethod(getGlListener(), vodItem);
                    break;
                case TAB_SEASONS:
                    // An episode pick plays that episode through the strategy, and backing out of
                    // the episodes screen sets the flag so that updateData skips one refresh.
                    method = new SeasonsMethod(getGlListener(), vodItem, null, new EpisodesScreen.EpisodeSelectedListener() {

                        @Override
                        public boolean onEpisodeSelected(Series episodeBean) {
                            mAssetScreenStrategy.handlePlay(vodItem, service, episodeBean);
                            // Returns true only when the strategy reports that the item cannot be
                            // played.
                            return !mAssetScreenStrategy.canPlay(vodItem);
                        }

                        @Override
                        public void onBackPressed() {
                            //After press back button on EpisodesScreen we do not need to update data.
                            mBackFromEpisodesScreen = true;
                        }
                    });
                    break;
                case TAB_AUDIO_SELECT:
                    method = LanguageTrackSelectTab.makeAudioTrackSelectTab(null, vodItem, mListener.getKeyboardController());
                    break;
                case TAB_SUBTITLE_SELECT:
                    method = LanguageTrackSelectTab.makeSubtitleTrackSelectTab(null, vodItem, mListener.getKeyboardController());
                    break;
                case TAB_TRAILER:
                    // Always passes true as the can-play argument, so the trailer tab is built the
                    // same way whether or not the main item is playable.
                    final VodGetMethod trailerMethod = new VodGetMethod(vodItem, service, true, getGlListener(), true);
                    trailerMethod.setPosterClickListener(new VodGetMethod.PosterClickListener() {
                        @Override
                        public void onPosterClicked(VODItemModel vodItem, boolean allWasPlayed) {
                            // Starts the trailer with the service read from the configuration at
                            // click time, not the service captured above.
                            getGlListener().getWatchingController().playTrailer(vodItem, getScreenConfiguration().getService(), true);
                        }
                    });
                    method = trailerMethod;
                    break;
                case TAB_HISTORY:
                    // Takes the history id, episode id and movie flag from the configuration.
                    // Continuing first marks playback as started from history, then hands the
                    // series to the strategy.
                    VodHistoryMethod historyMethod = new VodHistoryMethod(getScreenConfiguration().getHistoryId(),
                            vodItem, getScreenConfiguration().getEpisodeId(), getScreenConfiguration().isMovie(),
                            new VodHistoryMethod.Listener() {
                                @Override
                                public void onContinue(VODItemModel model, Series series) {
                                    getGlListener().getWatchingController().setStartPlayFromHistory(true);
                                    mAssetScreenStrategy.handlePlay(vodItem, service, series);
                                }
                            }, this);
                    method = historyMethod;
                    break;
                default:
                    // An unknown tab id still gets an actor, a plain text tab showing the tab
                    // name, so this branch never leaves the method null.
                    method = new TextTab(null, tabInfo.name);
                    break;
            }
        }

        return method;
    }

    /**
     * Back navigation changes only when the screen was not opened from history. A recommended item
     * goes to the top-level screen. An item opened on an empty screen stack goes to its content
     * categories screen. Both cases start a new screen and return false instead of calling super.
     */
    @Override
    public boolean onBackPressed() {
        //recommended items return to the top level screen.
        if (getScreenConfiguration().getHistoryId() == null) {
            RecommendationTracker recTracker = RecommendationsCache.getInstance().getTracker();
            if (recTracker.isRecommended(mVODItem)) {
                RecommendationTracker.HubHelper.setLastRelatedVod(mVODItem);
                getGlListener().startTopLevelScreen();
                return false;
            } else if (mListener.isScreenStackEmpty()) {
                final VODItemModel vodItem = getVODItem();
                if (vodItem != null) {
                    final String name;
                    // The configured service's key is preferred. Without one, the key comes from
                    // the VodServices lookup for this item, so the categories screen opens for the
                    // item's own service.
                    if (getScreenConfiguration().getService() != null) {
                        name = getScreenConfiguration().getService().getKey();
                    } else {
                        name = VodServices.getInstance().getVodService(vodItem).getKey();
                    }
                    startScreen(GLListener.getScreenFactory().createContentCategoriesScreenIntent(name, vodItem));
                    return false;
                }
            }
        }

        return super.onBackPressed();
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);
    }

    @Override
    protected void setupData(VODItemModel vodItem) {
        // Recommendation tracking runs before the service id check, so a recommended item is
        // counted as watched even when no tabs are built.
        RecommendationTracker recTracker = RecommendationsCache.getInstance().getTracker();
        if(recTracker.isRecommended(vodItem)){
            recTracker.trackMetadataWatched(vodItem.id);
        }

        final List<Integer> serviceIds = vodItem.getServicesIds();
        // An item with no service ids gets no tabs. The error is logged, and setupTabs is never
        // called.
        Log.eIf(Logger.GL, serviceIds == null || serviceIds.isEmpty(), "Vod doesn't have serviceIds, don't show UI for this content");
        if (serviceIds == null || serviceIds.isEmpty()) {
            return;
        }
        // Stored before the tabs are built because getMethod passes canPlay() to the details tab.
        setCanPlay(mAssetScreenStrategy.canPlay(vodItem));
        // Tabs are appended in a fixed order: unsubscription, details, description, seasons,
        // audio, subtitles, trailer, then history. Each one except history needs the strategy's
        // approval.
        List<TabInfo> tabs = new ArrayList<>();

        if (mAssetScreenStrategy.shouldShowTab(TAB_UNSUBSCRIPTION, vodItem)) {
            tabs.add(TabInfo.makeUnsubscriptionTab());
        }

        if (mAssetScreenStrategy.shouldShowTab(TAB_DETAILS, vodItem)) {
            tabs.add(TabInfo.makeTab(TAB_DETAILS, mAssetScreenStrategy.getTabName(TAB_DETAILS, vodItem)));
        }

        if (mAssetScreenStrategy.shouldShowTab(TAB_DESCRIPTION, vodItem)) {
            tabs.add(TabInfo.makeDescriptionTab(TAB_DESCRIPTION));
        }

        // Seasons are shown only for non-movie items, audio and subtitle selection only when the
        // item has tracks of that type, and the trailer only when the item has one.
        if (mAssetScreenStrategy.shouldShowTab(TAB_SEASONS, vodItem) && !vodItem.movie) {
            tabs.add(TabInfo.makeSeasonsTab(TAB_SEASONS));
        }

        if (mAssetScreenStrategy.shouldShowTab(TAB_AUDIO_SELECT, vodItem) && vodItem.hasTracks(TrackType.Audio, null)) {
            tabs.add(TabInfo.makeAudioSelectTab(TAB_AUDIO_SELECT));
        }

        if (mAssetScreenStrategy.shouldShowTab(TAB_SUBTITLE_SELECT, vodItem) && vodItem.hasTracks(TrackType.Subtitles, null)) {
            tabs.add(TabInfo.makeSubtitlesSelectTab(TAB_SUBTITLE_SELECT));
        }

        if (mAssetScreenStrategy.shouldShowTab(TAB_TRAILER, vodItem) && vodItem.hasTrailer()) {
            tabs.add(TabInfo.makeTrailerTab(TAB_TRAILER));
        }

        // The history tab is added without asking the strategy and becomes the start tab.
        // Otherwise TAB_DETAILS is the start tab.
        if (getScreenConfiguration().getHistoryId() != null) {
            tabs.add(TabInfo.makeHistoryTab(TAB_HISTORY));
            setStartTabId(TAB_HISTORY);
        } else {
            setStartTabId(TAB_DETAILS);
        }


        setupTabs(tabs);
    }

    @Override
    protected void updateData() {
        // Exactly one refresh is skipped; once the flag is cleared, the next call refreshes
        // normally.
        if (mBackFromEpisodesScreen) {
            //After press back button on EpisodesScreen we do not need to update data.
            mBackFromEpisodesScreen = false;
        } else {
            super.updateData();
        }
    }

}
