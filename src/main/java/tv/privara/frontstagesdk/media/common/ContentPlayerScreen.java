/*
 * Builds the tab strip shown over a playing VOD item and keeps it in step with playback. Tabs are
 * chosen from what the player reports as current content. onCreate takes the item and series from
 * ScreenConfigurator and runs updatePlayerData, which stores the series, rebuilds tabs and
 * adapter, and refreshes the labels. While visible, the screen listens for video-prepared and
 * video-completed messages. A prepared message for a different series reruns updatePlayerData, and
 * a completed message schedules a delayed task that returns to the watching layer when a movie
 * ends. onHideView unsubscribes and cancels that pending task.
 */
package tv.privara.frontstagesdk.media.common;

import android.os.Message;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.media.svod.EpisodesScreen;
import tv.privara.frontstagesdk.media.tabs.SeasonsMethod;
import tv.privara.frontstagesdk.media.tabs.VodContinueOnTvMethod;
import tv.privara.frontstagesdk.media.tabs.VodDescriptionMethod;
import tv.privara.frontstagesdk.media.tabs.VodPlayerMethod;
import tv.privara.frontstagesdk.media.tabs.VodShareMethodConfigurator;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.aca.api.model.TrackType;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.tabs.LanguageTrackSelectTab;
import tv.privara.frontstagesdk.tabs.ShareTab;
import tv.privara.frontstagesdk.tabs.TextTab;
import tv.privara.frontstagesdk.tabs.VideoScalingTab;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;

/**
 * Content watching screen (when video is playing).
 */
public class ContentPlayerScreen extends AbstractAssetScreen {

    /**
     * Series the screen was built for, null for a movie. handleMessage compares it by reference
     * and setupData compares it by id to tell whether the player has moved to another series.
     */
    private Series mSeries;

    /**
     * Delay in milliseconds, passed to GdxHelper.runOnGdxThread, between a completion message and
     * the close check, so the check reads current content after playback may already have moved
     * on.
     */
    private static final int VOD_COMPLETED_TASK_DELAY = 1000;

    public ContentPlayerScreen(GLListener listener) {
        super(listener);
    }

    /**
     * mSeries is set before setupData and setAdapter run, so the rebuild sees the new series;
     * labels are rebuilt last from the same values.
     */
    private void updatePlayerData(Series series) {
        mSeries = series;
        setupData();
        setAdapter();

        // Labels are cleared first so that repeated calls, one per prepared message for a new
        // series, replace the name and episode label instead of stacking them.
        mVodLabels.clear();
        mVodLabels.addVodName(mVODItem);
        mVodLabels.addEpisodeLabel(mSeries);
    }

    /**
     * Maps each tab id added in setupData to the actor shown for it; an id without a case gets a
     * plain TextTab carrying the tab name.
     */
    @Override
    protected Actor getMethod(TabInfo tabInfo, VODItemModel model) {
        switch (tabInfo.id) {
            case TAB_SHARE: {
                final VodShareMethodConfigurator vodShareMethodConfigurator = new VodShareMethodConfigurator(mVODItem);
                return new ShareTab(mListener, vodShareMethodConfigurator);
            }
            case TAB_DESCRIPTION: {
                return new VodDescriptionMethod(getGlListener(), mVODItem);
            }
            case TAB_PLAYER: {
                return new VodPlayerMethod(getGlListener(), getWidth());
            }
            case TAB_CONTINUE_ON_TV: {
                return new VodContinueOnTvMethod(getGlListener(), mVODItem, mSeries);
            }
            case TAB_SEASONS: {
                // Picking an episode asks the WatchingController to play it within the same VOD
                // item and the configured service; when the player reports it prepared,
                // handleMessage may rebuild this screen for it.
                return new SeasonsMethod(mListener, mVODItem, mSeries, new EpisodesScreen.EpisodeSelectedListener() {
                    @Override
                    public boolean onEpisodeSelected(Series episode) {
                        final WatchingController controller = mListener.getWatchingController();
                        controller.playSeries(mVODItem, getScreenConfiguration().getService(), episode, true);
                        return false;
                    }
                    @Override
                    public void onBackPressed() {}
                });
            }
            case TAB_AUDIO_SELECT: {
                return LanguageTrackSelectTab.makeAudioTrackSelectTab(getCurrentContent(), mVODItem, mListener.getKeyboardController());
            }
            case TAB_SUBTITLE_SELECT: {
                return LanguageTrackSelectTab.makeSubtitleTrackSelectTab(getCurrentContent(), mVODItem, mListener.getKeyboardController());
            }
            case TAB_VIDEO_SCALING: {
                return new VideoScalingTab(getGlListener());
            }
            default: return new TextTab(null, tabInfo.name);
        }
    }

    @Override
    public void onShowView() {
        super.onShowView();
        // Subscription lasts only while the screen is visible; onHideView removes both message
        // types.
        subscribe(GLListener.MESSAGE_VIDEO_COMPLETED, GLListener.MESSAGE_VIDEO_PREPARED);
    }

    @Override
    public void onHideView() {
        super.onHideView();
        unsubscribe(GLListener.MESSAGE_VIDEO_COMPLETED, GLListener.MESSAGE_VIDEO_PREPARED);
        // Also cancels a completion check scheduled before hiding, so it does not run after the
        // screen is gone.
        GdxHelper.removeRunnable(mVideoCompletedTask);
    }

    /**
     * Runs on the Gdx thread VOD_COMPLETED_TASK_DELAY ms after a completion message and reads
     * current content at run time, not when the message arrived.
     */
    private Runnable mVideoCompletedTask = new Runnable() {
        @Override
        public void run() {
            final CurrentContent content = getCurrentContent();
            final Series series = content.getSeries();
            // Closes only for a movie, that is when either series is null. For a series, a
            // following episode arrives as MESSAGE_VIDEO_PREPARED and updates the screen instead.
            if (mSeries == null || series == null) { // close screen to prevent watching of gray video when movie or series is finished
                getGlListener().bringToFront(GLListener.UiLayer.WATCHING, true);
            }
        }
    };

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GLListener.MESSAGE_VIDEO_COMPLETED:
                // Removing before posting keeps at most one pending check: two completion messages
                // within a second reset the delay instead of queueing two closes.
                GdxHelper.removeRunnable(mVideoCompletedTask);
                GdxHelper.runOnGdxThread(mVideoCompletedTask, VOD_COMPLETED_TASK_DELAY);
                break;
            case GLListener.MESSAGE_VIDEO_PREPARED:
                final CurrentContent content = getCurrentContent();
                final Series series = content.getSeries();
                // Reference comparison: the same Series object arriving again is ignored, while a
                // different object, even with an equal id, rebuilds tabs and labels. Non-VOD
                // content and content without a series leave the screen as it is.
                if (content.isVod() && series != null && series != mSeries) {
                    updatePlayerData(series);
                }
                break;
            default:
        }
    }

    @Override
    public void onCreate(GLIntent glIntent) {
        super.onCreate(glIntent);
        // mVODItem must be set before updatePlayerData, since the tab rebuild and the labels read
        // it.
        mVODItem = getScreenConfiguration().model;
        updatePlayerData(getScreenConfiguration().series);
    }

    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        // Narrowing cast: the screen expects to be started with this class's ScreenConfigurator,
        // otherwise a ClassCastException is thrown here.
        return (ScreenConfigurator) super.getScreenConfiguration();
    }

    @Override
    protected boolean requestItem() {
        return false; // request is not needed (we will display current VOD)
    }



    /**
     * Fill list of tabs basing on business logic
     */
    @Override
    protected void setupData(VODItemModel model) {
        final List<TabInfo> tabInfoList = new ArrayList<TabInfo>();

        // Playability is delegated to the asset screen strategy held by the base screen.
        setCanPlay(mAssetScreenStrategy.canPlay(model));

        // get what player are playing (we can get movie, trailer or episode projection)
        final CurrentContent currentContent = getCurrentContent();
        final VODShortItemModel playingVod = currentContent.getVodItem();
        final Series playingSeries = currentContent.getSeries();

        // Example: mVODItem id 7 playing as a trailer of id 7 sets both isTrailerPlaying and
        // isVodPlaying; a trailer of another item sets neither.
        final boolean isTrailerPlaying = currentContent.isTrailer() && mVODItem.id == playingVod.id;
        final boolean isVodPlaying = mVODItem.id == playingVod.id; // in case of series playingVod may be not series itself but episode
        // treat episode as series itself, if the same serial is playing
        final boolean isSeriesPlaying = playingSeries != null && mSeries != null && mSeries.id == playingSeries.id;

        // None of the three cases holding means the player shows something unrelated to this
        // screen, so it closes.
        if (!isTrailerPlaying && !isVodPlaying && !isSeriesPlaying) {
            Log.e(Logger.GL, "VodPlayerScreen opened but video is not playing");
            close();
        }

        // Device type splits the tabs: devices that are not an STB or TV get the inline player and
        // continue-on-TV tabs, while STBs and TVs get video scaling.
        if (!DeviceTypeChecker.INSTANCE.isStbOrTv()) {
            tabInfoList.add(TabInfo.makePlayerTab(TAB_PLAYER));
        }
        tabInfoList.add(TabInfo.makeDescriptionTab(TAB_DESCRIPTION));
        // While a trailer plays, only the player and description tabs can appear; every later tab
        // is gated on !isTrailerPlaying.
        if (!isTrailerPlaying && isSeriesPlaying) {
            tabInfoList.add(TabInfo.makeSeasonsTab(TAB_SEASONS));
        }
        if (!isTrailerPlaying && DeviceTypeChecker.INSTANCE.isStbOrTv()) {
            tabInfoList.add(TabInfo.makeVideoScalingTab(TAB_VIDEO_SCALING));
        }
        // Track tabs appear only when the item has matching tracks for the current content; a
        // missing set is logged as a warning even during a trailer.
        boolean hasAudioTracks = mVODItem.hasTracks(TrackType.Audio, getCurrentContent());
        Log.wIf(Logger.GL, !hasAudioTracks, "There is no matching audio tracks");
        if (!isTrailerPlaying && hasAudioTracks) {
            tabInfoList.add(TabInfo.makeAudioSelectTab(TAB_AUDIO_SELECT));
        }
        boolean hasSubtitlesTracks = mVODItem.hasTracks(TrackType.Subtitles, getCurrentContent());
        Log.wIf(Logger.GL, !hasSubtitlesTracks, "There is no matching subtitle tracks");
        if (!isTrailerPlaying && hasSubtitlesTracks) {
            tabInfoList.add(TabInfo.makeSubtitlesSelectTab(TAB_SUBTITLE_SELECT));
        }
        // Continue on TV needs a device that is not an STB or TV and the follow-me policy; sharing
        // needs only the sharing policy.
        if (!isTrailerPlaying && !DeviceTypeChecker.INSTANCE.isStbOrTv() && TheApplication.getPolicies().isFollowMeAllowed()) {
            tabInfoList.add(TabInfo.makeContinueOnTvTab(TAB_CONTINUE_ON_TV));
        }
        if (!isTrailerPlaying && TheApplication.getPolicies().isSharingEnabled()) {
            tabInfoList.add(TabInfo.makeShareTab(TAB_SHARE));
        }

        setupTabs(tabInfoList);
    }

    /**
     * Start parameters: the VOD item and, for a series, the Series to show, null for a movie; the
     * base receives the item's id and movie flag.
     */
    public static class ScreenConfigurator extends AbstractAssetScreen.ScreenConfigurator {

        public final VODItemModel model;
        public final Series series;

        public ScreenConfigurator(VODItemModel model, Series series) {
            super(model.id, model.movie);
            this.model = model;
            this.series = series;
        }
    }

}
