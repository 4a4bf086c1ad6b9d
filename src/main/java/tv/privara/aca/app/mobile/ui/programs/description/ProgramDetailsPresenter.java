/*
 * Drives the program details screen and its embedded player: a selection flows from playProgram or
 * startPlayback into the loader, the loader's Result arrives in onDataLoaded, and onPlayNext turns
 * that Result into playable content. The pendingPlay flag carries the play request across the
 * asynchronous load and is consumed once in onDataLoaded. startFromBeginning is set by the
 * next-program countdown and consumed once in onPlayNext. Access rules depend on whether a
 * household exists: with one, subscription and restriction checks apply; without one, only a valid
 * playlist allows playback. It also builds share texts and offers a jump back to the live program
 * once playback starts.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import static tv.privara.aca.common.Logger.logError;
import static tv.privara.aca.common.Logger.logWarn;

import android.app.Activity;

import java.util.List;

import app.databinding.layouts.App;
import com.dramevan.NBNTV.R;
import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.Member;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.app.mobile.ui.player.PlayerPresenter;
import tv.privara.aca.app.mobile.ui.playerscreen.BasePlayerPresenter;
import tv.privara.aca.common.CountDownTimerFactory;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.VodPrefs;
import tv.privara.aca.domain.cache.epg.EpgCache;
import tv.privara.aca.domain.cache.epg.ProgramCache;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.domain.channels.MemberCache;
import tv.privara.aca.domain.channels.ProgramDescriptionLoader;
import tv.privara.aca.domain.channels.RecommendationTracker;
import tv.privara.aca.domain.controller.AdultContentGuard;
import tv.privara.aca.domain.controller.ads.AdsManager;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.rate.RateStateMachine;
import tv.privara.aca.domain.social.SocialNetworkManager;
import tv.privara.aca.domain.social.SocialSharer;
import tv.privara.aca.player.aca.channel.ChannelTracker;
import tv.privara.aca.player.aca.content.ContentItem;
import tv.privara.aca.player.aca.content.source.BaseContent;
import tv.privara.aca.player.aca.content.source.ChannelContent;
import tv.privara.aca.player.aca.content.source.LiveContent;
import tv.privara.aca.player.aca.content.source.ProgramNowContent;
import tv.privara.aca.player.aca.content.source.PvrProgramContent;

public class ProgramDetailsPresenter extends BasePlayerPresenter<ProgramDetailsLoader.Result, ProgramDetailsLoader, ProgramDetailsView> {
    private final ProgramDescriptionLoader metadataLoader;
    private final HouseholdController accessController;
    private final ChannelCache channelManager;
    private final RecommendationTracker watchHistory;
    private final EpgCache epgCache;
    private final MemberCache userSession;

    /**
     * Set by NextProgramRunnable for recordings; read and reset only in onPlayNext.
     */
    boolean startFromBeginning = false;
    /**
     * Whether playback should start once the next Result is loaded.
     */
    private boolean pendingPlay = false;

    public ProgramDetailsPresenter(EpgCache epgStore, ChannelCache channelManager, HouseholdController accessController,
                                   ProgramDescriptionLoader metadataLoader, CountDownTimerFactory countDownTimerFactory,
                                   AdultContentGuard adultContentGuard, SocialNetworkManager socialNetworkManager, RecommendationTracker watchHistory,
                                   ProgramCache programManager, MemberCache userSession, AdsManager adsRequester, RateStateMachine rateSm, RequestManager requestManager,
                                   VodPrefs vodPrefs, ChannelTracker channelTracker) {
        super(new ProgramDetailsLoader(channelManager, epgStore, programManager, userSession, accessController, requestManager),
                adultContentGuard, countDownTimerFactory, adsRequester, rateSm, vodPrefs, accessController, socialNetworkManager, channelTracker);
        this.channelManager = channelManager;
        this.epgCache = epgStore;
        this.accessController = accessController;
        this.metadataLoader = metadataLoader;
        this.watchHistory = watchHistory;
        this.userSession = userSession;
    }

    /**
     * Restriction is judged against the main member from the member cache.
     */
    private boolean isRestricted(ProgramModel program) {
        Member member = userSession.getMainMember();
        return Member.isMediaPrRestricted(member, program);
    }

    /**
     * Used when a restricted program is opened: the player shrinks and stops rather than showing
     * its content.
     */
    private void switchToMiniPlayer() {
        getPresenter().setScreenMode(PlayerPresenter.PlayerScreenMode.MINI);
        getPresenter().stopPlayback();
        getView().hideStatus();
    }

    public void startPlayback(long channelId, long programId, boolean andPlay) {
        pendingPlay = andPlay;
        getLoader().setSelection(channelId, programId);
    }

    /**
     * Selects the channel's program now on air, since loadProgram pairs the id with -1.
     */
    public void startPlaybackForChannel(long channelId, boolean andPlay) {
        pendingPlay = andPlay;
        getLoader().loadProgram(channelId);
    }

    public void showProgram(ProgramModel program, boolean andPlay) {
        playProgram(program, andPlay, false);
    }

    public void playProgram(ProgramModel program, boolean andPlay, boolean force) {
        // Re-selecting the program already loaded is ignored unless force is set, which the
        // go-to-live dialog uses to restart the same program.
        if (getData() == null || getData().program == null || program.id != getData().program.id || force) {
            pendingPlay = andPlay;
            ProgramModel nowProgram = epgCache.getNowProgram(program.channelId);
            // Only programs other than the one on air go through the PVR check below.
            boolean nowToTitleCompare = nowProgram != null && program.id == nowProgram.id;
            boolean andRestricted = isRestricted(program);
            boolean pvrEnabled = getData() != null && getData().channel != null && getData().channel.isPvrEnabled();
            // Example: asking to play an earlier program on a channel without PVR logs a warning
            // and clears pendingPlay, so the details load but nothing plays. The PVR flag comes
            // from the currently loaded channel, read before the new selection loads.
            if (pendingPlay && !nowToTitleCompare) if (!pvrEnabled || !program.isServicePriceMapValid()) {
                logWarn(Logger.CONTROLLER, "Program can't be started cause channel has no PVR service");
                pendingPlay = false;
            }
            // Restriction overrides every earlier decision: a restricted program is loaded for
            // display but not auto-played here.
            pendingPlay = pendingPlay && !andRestricted;
            if (andRestricted) switchToMiniPlayer();
            startPlayback(program.channelId, program.id, pendingPlay);
            // startPlayback only updates the loader selection; the reload itself comes from
            // loadData.
            loadData();
        }
    }

    @Override
    protected void onDataLoaded(ProgramDetailsLoader.Result payload) {
        super.onDataLoaded(payload);
        ProgramModel program = payload.program;
        // Description fetching and watch tracking need a program; a channel-only Result skips
        // both.
        if (program != null) {
            watchHistory.trackProgramMetadata(program);
            metadataLoader.loadDescription(payload.program, new ViewMessageCallback(this));
        }
        // Cleared before onPlayNext so a Result delivered again does not start playback twice.
        if (pendingPlay) {
            pendingPlay = false;
            onPlayNext();
        }
        ChannelModel currentChannel = payload.channel;
        // The mini state gets true only for a PVR-enabled channel with a loaded program; without a
        // channel it is left unchanged.
        if (currentChannel != null) updateMiniState(currentChannel.isPvrEnabled() && payload.program != null);
    }

    @Override
    protected void onSocialShare(SocialNetworkManager.SocialNetworkType type, Activity activity) {
        if (getData() != null && getData().channel != null) {
            ChannelModel channel = getData().channel;
            String name, about, share, imgFile = null;
            boolean transliteration = false;
            SocialSharer.SharingListener sharingListener = null;
            // A loaded program means the program is shared; otherwise the channel itself is
            // shared.
            boolean channelsTab = (getData().program != null);
            if (channelsTab) {
                ProgramModel program = getData().program;
                // Type 2 is a future program: it gets the future-tense share text and the
                // transliteration flag.
                transliteration = (program.getType() == 2);
                name = program.getName();
                about = metadataLoader.getDescription(program);
                share = FormatUtils.formatString(transliteration ? R.string.share_watch_tv_in_future : R.string.share_watch_tv,
                        program.getName(), channel.getName(), FormatUtils.getString(R.string.app_name));
                sharingListener = new ProgramShareListener(this);
                boolean asPicture = App.getResourceHelper().isShareDefaultImage();
                // With the default-image setting only VKontakte gets a picture, the channel image,
                // and other networks get none; otherwise every network gets the program image.
                if (asPicture) {
                    boolean forVk = type == SocialNetworkManager.SocialNetworkType.VKONTAKTE;
                    imgFile = forVk ? channel.srcImgFile : null;
                } else imgFile = program.srcImgFile;
            } else {
                name = channel.getName();
                about = channel.description;
                share = FormatUtils.formatString(R.string.share_watch_channel, channel.getName(), FormatUtils.getString(R.string.app_name));
                sharingListener = new ChannelShareListener(this);
                boolean forVk = type == SocialNetworkManager.SocialNetworkType.VKONTAKTE;
                imgFile = forVk ? channel.srcImgFile : null;
            }
            getSocialNetworkManager().share(activity, type, name, about, share, imgFile, transliteration, sharingListener);
        }
    }

    @Override
    protected void onPlaybackStarted(BaseContent<?> tvContent) {
        ProgramDetailsView view = getView();
        if (view != null && tvContent != null) {
            // The confirm action re-reads the data, since it runs later and the selection may have
            // changed.
            view.showConfirmDialog((d, w) -> {
                ProgramDetailsLoader.Result data = getData();
                if (data != null) {
                    ChannelModel channel = data.channel;
                    String errMsg;
                    if (channel != null) {
                        ProgramModel nowProgram = epgCache.getNowProgram(channel.id);
                        if (nowProgram != null) {
                            // The content is pointed at the live program first, then force makes
                            // playProgram reload even if that program is already shown.
                            tvContent.setProgram(nowProgram);
                            playProgram(nowProgram, true, true);
                            return;
                        } else errMsg = "Can't show go to live dialog, nowProgram is null";
                    } else errMsg = "Can't show go to live dialog, channel is null";
                    logError(Logger.CONTROLLER, errMsg);
                } else logError(Logger.CONTROLLER, "Can't show go to live dialog, data('ProgramDetailsLoader.Result') is null");
            });
        } else {
            logError(Logger.CONTROLLER, view == null, "Can't be executed suggest go to live, view is null");
            logError(Logger.CONTROLLER, tvContent == null, "Can't be executed suggest go to live, tvContent is null");
        }
    }

    @Override
    protected void onContentReady(ContentItem<?> contentItem) {
        // Assumes every ready item is a BaseContent with a channel; the next program is looked up
        // after the one it is playing.
        BaseContent<?> tvContent = (BaseContent<?>) contentItem;
        ChannelModel channel = tvContent.getChannel();
        ProgramModel nextProgram = epgCache.getNextProgram(channel.id, tvContent.getProgram());
        if (nextProgram != null) {
            // When not downloading, a countdown to the next program starts, and its runnable then
            // switches to that program and plays it.
            if (!tvContent.isDownloading()) startCountdown(nextProgram.name, new NextProgramRunnable(this, nextProgram));
            else {
                logWarn(Logger.CONTROLLER, "TV Content is live, just update metadata");
                // While downloading, playback continues and only the content's program and the
                // details are updated, without starting play.
                tvContent.setProgram(nextProgram);
                showProgram(nextProgram, false);
            }
        } else {
            logWarn(Logger.CONTROLLER, "No next program");
            getView().hideStatus();
        }
    }

    @Override
    protected void onScreenModeChanged(PlayerPresenter.PlayerScreenMode mode) {
        // Shrinking to the mini player must not keep a restricted program playing.
        if (mode == PlayerPresenter.PlayerScreenMode.MINI && getData() != null && getData().program != null && isRestricted(getData().program)) {
            getPresenter().stopPlayback();
            getView().hideStatus();
        }
    }

    @Override
    protected void onPlayerClosed() {
        getView().showEmptyState();
    }

    @Override
    public void onPlayNext() {
        ChannelModel channel = getData().channel;
        ProgramModel program = getData().program;
        // With a household, a restricted program stops here before any other check.
        if (accessController.hasHousehold() && isRestricted(program)) return;
        if (channel == null) return;
        boolean hasHousehold = accessController.hasHousehold();
        // Computed as false whenever a household exists, so it only matters on the branch without
        // one.
        boolean isPlaylistValid = !hasHousehold && channel.isPlaylistValid();
        BaseContent<?> content = null;
        if (hasHousehold) {
            // Household path: subscription is checked on the channel, then the program type
            // chooses the content kind; no program means the whole channel is played.
            if (!getData().channel.isSubscribed()) {
                getView().showSubscriptionRequired();
                return;
            } else {
                if (program != null) {
                    // program types: 0 - live, 1 - recorded, 2 - future
                    int type = program.getType();
                    if (type == 1) {
                        // Example: the countdown reached a recording, so the flag is true once;
                        // that playback uses PvrProgramContent and later ones use
                        // ProgramNowContent.
                        if (startFromBeginning) {
                            startFromBeginning = false;
                            content = new PvrProgramContent(channel, program, 0);
                        } else content = new ProgramNowContent(channel, program, channelManager);

                    } else if (type == 0) content = new LiveContent(channel, program);
                    else if (type == 2) {
                        logWarn(Logger.CONTROLLER, "Can's play future content");
                        return;
                    }
                } else content = new ChannelContent(channel, channelManager);
            }
        } else {
            // Without a household the playlist must be valid, and only recorded programs or the
            // bare channel can be played.
            if (!isPlaylistValid) {
                getView().showPlaylist();
                return;
            } else {
                if (program != null) {
                    boolean isPvrProgram = program.getType() == 1;
                    if (isPvrProgram) content = new ProgramNowContent(channel, program, channelManager);
                    else {
                        getView().showPlaylist();
                        return;
                    }
                } else content = new ChannelContent(channel, channelManager);
            }
        }
        // Tracked only after all checks pass, right before handing the content and the channel's
        // adult flag to the player.
        watchHistory.trackProgramWatched(program);
        playContent(content, channel.isAdult());
    }

    /**
     * Returns the loaded channel's position in the list, or -1 when either is missing or the
     * channel is not in the list; getData must not be null.
     */
    public int getChannelIndex() {
        ChannelModel channel = getData().channel;
        List<ChannelModel> channels = getData().channels;
        if (channel == null || channels == null) return -1;
        return channels.indexOf(channel);
    }

    public boolean isAccessGranted() {
        return accessController.hasHousehold();
    }

    public void toggleFavorite() {
        if (accessController.hasHousehold()) {
            ProgramModel program = getData().program;
            // Adds a reminder when none is set and removes it otherwise, then flips the local flag
            // at once without waiting for the request. Example: isFavoriteInFuture is false, so
            // addProgramReminder runs and the flag becomes true.
            if (!program.isFavoriteInFuture()) RequestManager.addProgramReminder(program.id, this);
            else RequestManager.removeProgramReminder(program.id, this);
            program.setFavorite(!program.isFavoriteInFuture());
        } else getView().showPlaylist();
    }
}
