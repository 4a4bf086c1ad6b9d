/*
 * Tracks one playback session for reporting through a small state machine of UNDEF, STARTED,
 * BITRATE_CHANGED and STOPPED. It records wall-clock start and end times, player positions, the
 * current bitrate and the accumulated pause time. onStart must come first, because it records the
 * URL and the playing content. After that, onBitrate, onPause and onStop act only while isValid
 * holds, which also requires setType to have set a video code. Each successful transition notifies
 * the content's BS helper and passes the whole object to the analytics manager, while descriptive
 * fields such as asset, file and languages are set from outside.
 */
package tv.privara.frontstagesdk.watching.content.refactoring.bshelper;

import android.media.AudioManager;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.player.PlayerHandler;
import tv.privara.frontstagesdk.watching.content.refactoring.AbstractVideoContent;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoContent;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;

public class PlaybackState {
    public enum State {
        UNDEF,
        STARTED,
        BITRATE_CHANGED,
        STOPPED
    }

    private String mNetType;
    private String mPvrType;
    private long mAssetId = -1;
    private long mFileId = -1;

    private long mMemberId = -1;
    private String mSubLang;
    private String mAudioLang;

    private String mUrl;
    private int mType = VideoType.BS_TYPE_NOT_VIDEO;
    /**
     * The value -1 marks a time or position not recorded yet; isStartEpochValid and isBitrateValid
     * test for a positive epoch.
     */
    private long mStartPos = -1, mStartEpoch = -1;
    private long mEndPos = -1, mEndEpoch = -1;
    private long mBitrate = -1, mBitrateEpoch = -1;
    private boolean mIsPaused;
    private long mTotalPause;
    AbstractVideoContent mPlayingState;
    private State mState = State.UNDEF;

    public PlaybackState() {}
    /**
     * The playing content is not copied, so the copy returns false from isValid and null from
     * getPlaybackContentType.
     */
    public PlaybackState(PlaybackState src) {
        mType = src.mType;
        mFileId = src.mFileId;
        mAssetId = src.mAssetId;

        mMemberId = src.mMemberId;
        mSubLang = src.mSubLang;
        mAudioLang = src.mAudioLang;
        mNetType = src.mNetType;
        mPvrType = src.mPvrType;

        mState = src.mState;
        mBitrate = src.mBitrate;
        mBitrateEpoch = src.mBitrateEpoch;

        mEndPos = src.mEndPos;
        mEndEpoch = src.mEndEpoch;
        mStartPos = src.mStartPos;
        mStartEpoch = src.mStartEpoch;
        mIsPaused = src.mIsPaused;
        mTotalPause = src.mTotalPause;
        mUrl = src.mUrl;
    }

    private boolean bitrate(PlayerHandler player) {
        // Bitrate changes are recorded only while playing; in UNDEF or STOPPED nothing changes and
        // false is returned.
        if (isStarted()) {
            setBitrate(player.getCurrentBitrate());
            mState = State.BITRATE_CHANGED;
            return true;
        } else {
            return false;
        }
    }

    public long getAssetId() {
        return mAssetId;
    }

    public String getAudioLang() {
        return mAudioLang;
    }

    public long getBitrate() {
        return mBitrate;
    }

    public long getBitrateEpoch() {
        return mBitrateEpoch;
    }

    public long getEndEpoch() {
        return mEndEpoch;
    }

    public long getEndPos() {
        return mEndPos;
    }

    public long getFileId() {
        return mFileId;
    }

    public long getMemberId() {
        return mMemberId;
    }

    public String getNetType() {
        return mNetType;
    }

    public VideoType getPlaybackContentType() {
        VideoContent playingState = mPlayingState;
        return (null != playingState) ? playingState.getVideoType() : null;
    }

    public String getPvr() {
        return mPvrType;
    }

    public long getStartEpoch() {
        return mStartEpoch;
    }

    public long getStartPos() {
        return mStartPos;
    }

    public State getState() {
        return mState;
    }

    public String getSubLang() {
        return mSubLang;
    }

    public long getTotalPause() {
        return mTotalPause;
    }

    public int getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isAssetIdValid() {
        return 0 < mAssetId;
    }

    public boolean isBitrateValid() {
        // A zero bitrate still counts as valid once an epoch has been stamped.
        return 0 < mBitrateEpoch && 0 <= mBitrate;
    }

    public boolean isSoundEnabled() {
        // Reads the current music-stream volume on each call; the value is not stored in this
        // object.
        return TheApplication.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
    }

    public boolean isStartEpochValid() {
        return 0 < mStartEpoch;
    }

    public boolean isStarted() {
        return mState == State.STARTED
                || mState == State.BITRATE_CHANGED;
    }

    public boolean isValid() {
        return null != mPlayingState
                && mType != VideoType.BS_TYPE_NOT_VIDEO
                && mState != State.UNDEF;
    }

    public void onBitrate(PlayerHandler player) {
        if (isValid()) {
            if (bitrate(player)) {
                mPlayingState.getBsVideoContentHelper().onUpdate(this);
                AnalyticsManager.INSTANCE.playbackEvent(this);
            }
        }
    }

    public void onPause(PlayerHandler player) {
        // A pause is a stop that also sets mIsPaused, so the next start can add the paused gap to
        // mTotalPause.
        if (isValid() && pause(player)) {
            mPlayingState.getBsVideoContentHelper().onUpdate(this);
            AnalyticsManager.INSTANCE.playbackEvent(this);
        }
    }

    public void onStart(PlayerHandler player, String url, AbstractVideoContent playingState) {
        // onStart does not check isValid, so it is the call that first attaches the content; a
        // start while already STARTED or BITRATE_CHANGED is ignored and keeps the earlier URL and
        // content.
        if (null != playingState) {
            if (start(player)) {
                mUrl = url;
                mPlayingState = playingState;
                // The helper receives onStart here, while every later transition reports through
                // onUpdate.
                mPlayingState.getBsVideoContentHelper().onStart(this);
                AnalyticsManager.INSTANCE.playbackEvent(this);
            }
        }
    }

    public void onStop(PlayerHandler player) {
        if (isValid()) {
            if (stop(player)) {
                mPlayingState.getBsVideoContentHelper().onUpdate(this);
                AnalyticsManager.INSTANCE.playbackEvent(this);
            }
        }
    }

    private boolean pause(PlayerHandler player) {
        if (stop(player)) {
            mIsPaused = true;
            return true;
        } else {
            return false;
        }
    }

    private void setBitrate(long value) {
        mBitrateEpoch =  System.currentTimeMillis();
        mBitrate = value;
    }

    private boolean start(PlayerHandler player) {
        if (mState == State.UNDEF
                || mState == State.STOPPED) {
            mStartEpoch =  System.currentTimeMillis();
            // mStartPos is a position on the player timeline, while mStartEpoch is wall-clock
            // milliseconds.
            mStartPos = player.getTimeline().position.get();

            setBitrate(player.getCurrentBitrate());
            // Resuming after a pause: accumulate the paused interval
            if (mIsPaused && mState == State.STOPPED) {
                // Example: pausing at end epoch 10000 ms and resuming at 13500 ms adds 3500 ms;
                // after a plain onStop mIsPaused is false, so that gap is not counted.
                mTotalPause += (mStartEpoch - mEndEpoch);
            }
            // End values are cleared only after the pause gap is computed, because that
            // calculation reads mEndEpoch.
            mEndEpoch = -1;
            mEndPos = -1;
            mIsPaused = false;
            mState = State.STARTED;
            return true;
        } else {
            return false;
        }
    }

    private boolean stop(PlayerHandler player) {
        // A second stop does nothing, so the first end time and end position are kept.
        if (isStarted()) {
            mEndEpoch =  System.currentTimeMillis();
            mEndPos = player.getTimeline().position.get();
            // The bitrate is refreshed on both start and stop, so getBitrateEpoch moves even when
            // onBitrate is never called.
            setBitrate(player.getCurrentBitrate());
            mState = State.STOPPED;
            return true;
        } else {
            return false;
        }
    }

    public void setAssetId(long value) {
        mAssetId = value;
    }

    public void setAudioLang(String value) {
        mAudioLang = value;
    }

    public void setFileId(long value) {
        mFileId = value;
    }

    public void setMemberId(long value) {
        mMemberId = value;
    }

    public void setNetType(String value) {
        mNetType = value;
    }

    public void setPvrType(String value) {
        mPvrType = value;
    }

    public void setSubLang(String value) {
        mSubLang = value;
    }

    public void setType(int value) {
        mType = value;
    }
}
