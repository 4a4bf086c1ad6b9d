/*
 * Base for content bound to one channel. Only the channel id is kept; getChannel asks
 * ChannelsCache each time, so it can return null when the cache lacks the channel. Provides a
 * tracking loop: startTnsCounter schedules a self-rescheduling runnable on the Gdx thread that
 * every 30 s sends each of the channel's tracking URLs with time placeholders filled in, and
 * stopTnsCounter removes it; subclasses drive both from player callbacks. prepare saves the
 * content to history, and subclasses signal contentPrepared afterwards. An inner
 * BsVideoContentHelper fills the playback state with channel, program, owner, network and language
 * data.
 */
package tv.privara.frontstagesdk.watching.content.refactoring.tvcontent;

import android.text.TextUtils;

import java.util.List;

import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.model.Authorizer;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.Entity;
import tv.privara.frontstagesdk.model.Member;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.aca.api.model.TrackType;
import tv.privara.frontstagesdk.model.Tracks;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.AbstractVideoContent;
import tv.privara.frontstagesdk.watching.content.refactoring.PlayerBehavior;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.content.refactoring.bshelper.BsVideoContentHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.bshelper.PlaybackState;

public abstract class AbstractTvContent extends AbstractVideoContent {
    /**
     * Delay in ms between tracking requests (30 s).
     */
    private final static int TNS_COUNTER_DELAY = 30000;
    private final boolean mHidePlayerView;
    private final long mChannelId;
    /**
     * The runnable reposts itself after each run, so it repeats until stopTnsCounter removes it.
     */
    private Runnable trackTnsCounterRunnable = new Runnable() {
        @Override
        public void run() {
            trackTnsCounter();
            GdxHelper.runOnGdxThread(this, TNS_COUNTER_DELAY);
        }
    };

    public AbstractTvContent(WatchingControllerImpl watchingController, PlayerBehavior<?> playerBehavior, ChannelModel channel, boolean hidePlayerView) {
        super(watchingController, playerBehavior);
        mHidePlayerView = hidePlayerView;
        // Only the id is kept; the channel object is fetched from the cache on demand.
        mChannelId = channel.id;
    }

    @Override
    public Authorizer.MemberAccess checkMemberAccess(Member member, boolean checkSpecialPin, boolean checkOnlyNetwork) {
        // Any refusal is reported as AGE; checkOnlyNetwork is not used.
        return member.hasAccessTo(getChannel(), checkSpecialPin) ? Authorizer.MemberAccess.ALLOWED : Authorizer.MemberAccess.AGE;
    }

    @Override
    public void completeVideo(boolean completed) {
        // By default a finished video restarts this same content.
        getWatchingController().playContent(this, false, false);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AbstractTvContent that = (AbstractTvContent) o;

        ChannelModel channel1 = getChannel();
        ChannelModel channel2 = that.getChannel();
        // Contents whose channel is missing from the cache never compare equal, even with the same
        // id, unless they are the same object.
        if (channel1 == null || channel2 == null) {
            return false;
        }
        return channel1.id == channel2.id && channel1.playlist.equals(channel2.playlist);
    }

    @Override
    public int hashCode() {
        // Hashes the boxed id, consistent with equals, which needs equal channel ids.
        return ((Object) mChannelId).hashCode();
    }

    @Override
    public BsVideoContentHelper getBsVideoContentHelper() {
        return mBsVideoContentHelper;
    }

    public ChannelModel getChannel() {
        return ChannelsCache.getInstance().getChannel(mChannelId);
    }

    public long getChannelId() {
        return mChannelId;
    }

    public abstract ProgramModel getProgram();

    @Override
    public void saveBookmarks() {
        // do nothing
    }

    @Override
    public boolean shouldHideView() {
        return mHidePlayerView;
    }

    @Override
    protected void prepare() {
        saveToHistory();
    }

    protected void saveToHistory() {
        getWatchingController().save(this);
    }

    protected void startTnsCounter() {
        // Runs only for live playback on a channel with tracking. Removing first keeps a single
        // copy of the runnable scheduled, and delay 0 sends the first request at once.
        if (getChannel() != null && getChannel().hasTracking() && player.isPlaybackLive()) {
            GdxHelper.removeRunnable(trackTnsCounterRunnable);
            GdxHelper.runOnGdxThread(trackTnsCounterRunnable, 0);
        }
    }

    protected void stopTnsCounter() {
        GdxHelper.removeRunnable(trackTnsCounterRunnable);
    }

    private void trackTnsCounter() {
        List<ChannelModel.Tracking> trackings = null;
        if (getChannel() != null && getChannel().getTrackingInfo() != null) {
            trackings = getChannel().getTrackingInfo().getTrackings();
        }
        if (trackings != null) {
            for (ChannelModel.Tracking tracking : trackings) {
                final String tnsUrl = tracking != null ? tracking.getUrl() : null;
                if (!TextUtils.isEmpty(tnsUrl)) {
                    // {:vts} becomes wall-clock seconds and {:fts} the player's UTC position in
                    // seconds; for example 12345678 ms becomes "12345".
                    String url = tnsUrl.replace("{:vts}", String.valueOf(System.currentTimeMillis() / 1000L))
                            .replace("{:fts}", String.valueOf(player.getUTCPosition() / 1000L));
                    // Each non-empty URL is sent as its own request; null or empty entries are
                    // skipped.
                    RequestManager.trackTnsCounter(url, null, null);
                }
            }
        }
    }

    /**
     * Reads channel, program, type and owner through the outer instance each time, so updates
     * reflect the current program.
     */
    private BsVideoContentHelper mBsVideoContentHelper = new BsVideoContentHelper() {
        @Override
        public void onStart(PlaybackState playbackState) {
            ChannelModel channel = getChannel();
            ProgramModel program = getProgram();
            VideoType videoType = getVideoType();
            Entity owner = getOwner();

            // onStart dereferences the channel without a null check, so the channel must be cached
            // at start; onUpdate instead skips everything when it is missing.
            playbackState.setAssetId(channel.id);

            // Type and PVR type are set only when a video type is known.
            if (videoType != null) {
                playbackState.setType(videoType.toBSVideoType());
                playbackState.setPvrType(videoType.toBSPvrType());
            }

            updateLangs(playbackState);

            // -1 marks a missing program or owner.
            playbackState.setFileId(program != null ? program.id : -1);
            playbackState.setMemberId(owner != null ? owner.id : -1);
            playbackState.setNetType(channel.networkType);
        }

        @Override
        public void onUpdate(PlaybackState playbackState) {
            ChannelModel channel = getChannel();
            ProgramModel program = getProgram();
            Entity owner = getOwner();
            if (channel != null) {
                updateLangs(playbackState);

                playbackState.setFileId(program != null ? program.id : -1);
                playbackState.setMemberId(owner != null ? owner.id : -1);
                playbackState.setNetType(channel.networkType);
            }
        }

        private void updateLangs(PlaybackState playbackState) {
            ChannelModel channel = getChannel();
            if (channel != null) {
                // The player's selected or default ISO3 audio code is set first and then replaced
                // by the channel's default audio track when the channel has audio tracks.
                playbackState.setAudioLang(getPlayer().getSelectedOrDefaultAudioCodeISO3());
                Tracks audios = channel.getTracks(TrackType.Audio);
                if (channel.hasTracks(TrackType.Audio, null)) {
                    playbackState.setAudioLang(audios.getDefaultTrack());
                }
                Tracks subtitles = channel.getTracks(TrackType.Subtitles);
                // Subtitle language is set only when the channel has subtitle tracks; otherwise it
                // is left untouched.
                if (channel.hasTracks(TrackType.Subtitles, null)) {
                    playbackState.setSubLang(subtitles.getDefaultTrack());
                }
            }
        }
    };
}
