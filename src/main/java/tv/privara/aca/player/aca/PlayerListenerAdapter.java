/*
 * Forwards each BasePlayer PlayerCallback to a PlaybackListener and converts the SDK's
 * ExceptionWithErrorCode into the app's own type. The mapping is fixed per callback and does not
 * match by name: onStart goes to onPlaybackStopped, onProgress to onSeekCompleted, onSeek to
 * onPositionUpdate, and both onStop and onComplete go to onPlaybackStarted. onFrame is dropped.
 */
package tv.privara.aca.player.aca;

import android.graphics.Bitmap;

import tv.privara.aca.common.Logger;
import tv.privara.frontstagesdk.player.PlayerCallback;
import tv.privara.frontstagesdk.player.VideoScalingMode;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

public class PlayerListenerAdapter implements PlayerCallback {
    private PlaybackListener listener;

    public PlayerListenerAdapter(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart(String url) {
        listener.onPlaybackStopped(url);
    }

    @Override
    public void onFrame(Bitmap bitmap, long timestamp) {

    }

    @Override
    public void onProgress(String url, long progress) {
        listener.onSeekCompleted(url, progress);
    }

    @Override
    public void onScalingModeChanged(String url, VideoScalingMode scalingMode) {
        listener.onScalingModeChanged(url, scalingMode);
    }

    @Override
    public void onError(String url, ExceptionWithErrorCode exception) {
        Logger.logError(Logger.CONTROLLER, "playerException: ", exception);
        // The fully qualified name is needed because the imported ExceptionWithErrorCode is the
        // SDK class.
        listener.onPlaybackError(url, tv.privara.aca.api.util.ExceptionWithErrorCode.fromLegacy(exception));
    }

    @Override
    public void onPrepared(String url, boolean async) {
        listener.onPlaybackPrepared(url, async);
    }

    @Override
    public void onStop(String url) {
        listener.onPlaybackStarted(url);
    }

    @Override
    public void onSeek(String url, long progress) {
        listener.onPositionUpdate(url, progress);
    }

    @Override
    public void onPlayingChanged(String url, boolean playing) {
        // The playing flag is dropped; the listener reads state back from the player instead.
        listener.onPlaybackStateChanged(url);
    }

    @Override
    public void onComplete(String url) {
        listener.onPlaybackStarted(url);
    }
}
