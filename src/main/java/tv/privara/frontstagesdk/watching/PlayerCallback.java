/*
 * Declares the player events a watching component handles, each carrying the video URL except the
 * preview frame; GdxPlaybackListenerWrapper calls these on the libGDX thread.
 */
package tv.privara.frontstagesdk.watching;

import android.graphics.Bitmap;

import tv.privara.frontstagesdk.player.VideoScalingMode;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/**
 * Receives player events.
 */
public interface PlayerCallback {
    void onAudiotrackChanged(String videoUrl, String lang);

    void onBitrateChanged(String videoUrl, long bitrate);

    void onError(String videoUrl, ExceptionWithErrorCode error);

    void onPlaybackPaused(String videoUrl);

    /**
     * GdxPlaybackListenerWrapper calls this for both the player's init and started events.
     */
    void onPlaybackStarted(String videoUrl);

    void onPlaybackStateChanged(String videoUrl, boolean preparingSubstate);

    void onPlaybackStopped(String videoUrl, boolean completion);

    void onPlaybackVideoPreview(Bitmap preview, long pos);

    /**
     * GdxPlaybackListenerWrapper passes the player's seek position as the second argument.
     */
    void onSeekCompleted(String videoUrl, long percent);

    void onSubtitleChanged(String videoUrl, String lang);

    void onVideoScalingModeChanged(String videoUrl, VideoScalingMode mode);

    void onWarn(String videoUrl, ExceptionWithErrorCode warn);
}
