/*
 * Player events as AcaPlayer handles them, each with the media URL; PlayerListenerAdapter forwards
 * BasePlayer callbacks into these and InternalPlaybackListener implements them.
 */
package tv.privara.aca.player.aca;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.player.VideoScalingMode;

public interface PlaybackListener {
    void onPlaybackStopped(String url);

    void onSeekCompleted(String url, long progress);

    void onPlaybackError(String url, ExceptionWithErrorCode exception);

    void onScalingModeChanged(String url, VideoScalingMode scalingMode);

    void onPlaybackPrepared(String url, boolean async);

    void onPlaybackStarted(String url);

    void onPositionUpdate(String url, long progress);

    void onPlaybackStateChanged(String url);
}
