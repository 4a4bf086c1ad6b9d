/*
 * Adapts player events to PlayerCallback by re-posting each one through GdxHelper.runOnGdxThread,
 * so the callback receives them on the libGDX thread rather than on the thread the player reports
 * from. Each listener method wraps its arguments in an anonymous Runnable that calls the matching
 * callback method, which is why the parameters are declared final. The player's init and started
 * events both arrive as onPlaybackStarted, and info events with state and percent are dropped
 * without reaching the callback.
 */
package tv.privara.frontstagesdk.watching;

import android.graphics.Bitmap;

import tv.privara.frontstagesdk.player.PlaybackListener;
import tv.privara.frontstagesdk.player.VideoScalingMode;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;

/**
 * Wrapper for running player callbacks on the libGDX thread.
 */
public class GdxPlaybackListenerWrapper implements PlaybackListener {

    /**
     * Set once by the constructor and invoked only from inside the posted Runnables, never
     * directly on the calling thread.
     */
    private PlayerCallback mPlayerCallback;

    public GdxPlaybackListenerWrapper(PlayerCallback playerCallback) {
        mPlayerCallback = playerCallback;
    }

    /**
     * The arguments are captured by the Runnable and read when it runs, so the callback gets the
     * values passed with this event.
     */
    @Override
    public void onPlaybackAudioTrackChanged(final String videoUrl, final String lang) {
        GdxHelper.runOnGdxThread(new Runnable() {

            @Override
            public void run() {
                mPlayerCallback.onAudiotrackChanged(videoUrl, lang);
            }
        });
    }

    @Override
    public void onPlaybackBitrateChanged(final String videoUrl, final long bitrate) {
        GdxHelper.runOnGdxThread(new Runnable() {

            @Override
            public void run() {
                mPlayerCallback.onBitrateChanged(videoUrl, bitrate);
            }
        });
    }

    @Override
    public void onPlaybackError(final String videoUrl, final ExceptionWithErrorCode error) {
        GdxHelper.runOnGdxThread(new Runnable() {

            @Override
            public void run() {
                mPlayerCallback.onError(videoUrl, error);
            }
        });
    }

    /**
     * State and percent updates are not forwarded; PlayerCallback has no method for them.
     */
    @Override
    public void onPlaybackInfo(String videoUrl, int state, int percent) {
    }

    /**
     * Reported as onPlaybackStarted, the same call that onPlaybackStarted below makes, so the
     * callback cannot tell initialization from a start.
     */
    @Override
    public void onPlaybackInit(final String videoUrl) {
        GdxHelper.runOnGdxThread(new Runnable() {

            @Override
            public void run() {
                mPlayerCallback.onPlaybackStarted(videoUrl);
            }
        });
    }

    @Override
    public void onPlaybackPaused(final String videoUrl) {
        GdxHelper.runOnGdxThread(new Runnable() {

            @Override
            public void run() {
                mPlayerCallback.onPlaybackPaused(videoUrl);
            }
        });
    }

    /**
     * The seek position is forwarded unchanged as the second argument of onSeekCompleted.
     */
    @Override
    public void onPlaybackSeekCompleted(final String videoUrl, final long seekPosition) {
        GdxHelper.runOnGdxThread(new Runnable() {

            @Override
            public void run() {
                mPlayerCallback.onSeekCompleted(videoUrl, seekPosition);
            }
        });
    }

    @Override
    public void onPlaybackStarted(final String videoUrl) {
        GdxHelper.runOnGdxThread(new Runnable() {

            @Override
            public void run() {
                mPlayerCallback.onPlaybackStarted(videoUrl);
            }
        });
    }

    @Override
    public void onPlaybackStateChanged(final String videoUrl, final boolean preparingSubstate) {
        GdxHelper.runOnGdxThread(new Runnable() {

            @Override
            public void run() {
                mPlayerCallback.onPlaybackStateChanged(videoUrl, preparingSubstate);
            }
        });
    }

    @Override
    public void onPlaybackStopped(final String videoUrl, final boolean completion) {
        GdxHelper.runOnGdxThread(new Runnable() {

            @Override
            public void run() {
                mPlayerCallback.onPlaybackStopped(videoUrl, completion);
            }
        });
    }

    @Override
    public void onPlaybackSubtitlesTrackChanged(final String videoUrl, final String lang) {
        GdxHelper.runOnGdxThread(new Runnable() {

            @Override
            public void run() {
                mPlayerCallback.onSubtitleChanged(videoUrl, lang);
            }
        });
    }

    /**
     * The only event without a video URL; the bitmap and position are handed to the callback on
     * the libGDX thread.
     */
    @Override
    public void onPlaybackVideoPreview(final Bitmap preview, final long pos) {
        GdxHelper.runOnGdxThread(new Runnable() {

            @Override
            public void run() {
                mPlayerCallback.onPlaybackVideoPreview(preview, pos);
            }
        });
    }

    @Override
    public void onPlaybackVideoScalingChanged(final String videoUrl, final VideoScalingMode mode) {
        GdxHelper.runOnGdxThread(new Runnable() {

            @Override
            public void run() {
                mPlayerCallback.onVideoScalingModeChanged(videoUrl, mode);
            }
        });
    }

    /**
     * Warnings follow the same posting path as errors but reach the separate onWarn method.
     */
    @Override
    public void onPlaybackWarn(final String videoUrl, final ExceptionWithErrorCode warn) {
        GdxHelper.runOnGdxThread(new Runnable() {

            @Override
            public void run() {
                mPlayerCallback.onWarn(videoUrl, warn);
            }
        });
    }
}
