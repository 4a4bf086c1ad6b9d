/*
 * Reacts to player events by updating AcaPlayer's shared flags and notifying its listeners,
 * playback state and analytics tracker. onPlaybackStateChanged finishes a load: while loading is
 * true it waits until isPlaybackStarted and isRendererStarted both hold, then clears loading,
 * restarts the progress ticker, fires the start listener and logs the channel start time. Outside
 * a load, the first state change after onSeekCompleted calls stopAndReset.
 */
package tv.privara.aca.player.aca;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.controller.ChannelTimingLogger;
import tv.privara.frontstagesdk.player.VideoScalingMode;

class InternalPlaybackListener implements PlaybackListener {

    final AcaPlayer player;

    InternalPlaybackListener(AcaPlayer player) {
        this.player = player;
    }


    @Override
    public void onPlaybackStopped(String url) {
        player.playbackState.notifyPaused(player);
        player.notifyStateChanged(false);
    }

    @Override
    public void onSeekCompleted(String url, long time) {
        Logger.logDebug(Logger.CONTROLLER, "onSeekCompleted");
        // Consumed by the next state change outside loading; cleared again by prepare or a state
        // change while loading.
        player.seeking = true;
        // When isPlaying is true the reset happens here instead of waiting for the next state
        // change.
        if (player.isPlaying()) {
            Logger.logDebug(Logger.CONTROLLER, "seek completed, but playback was paused -> notify seek done");
            player.stopAndReset();
        }
    }

    @Override
    public void onPlaybackError(String url, ExceptionWithErrorCode exception) {
        // Removes both the seek timeout and the progress ticker, so ticks stop until something
        // calls restartProgressTimer.
        player.removeSeekCallbacks();
        player.analyticsTracker.notifyPlaybackStopped(player.currentContent);
        if (player.errorListener != null) {
            player.errorListener.onError(exception);
        }
        player.notifyStateChanged(false);
    }

    @Override
    public void onScalingModeChanged(String url, VideoScalingMode scalingMode) {

    }

    @Override
    public void onPlaybackPrepared(String url, boolean async) {
        player.seeking = false;
        // Only an asynchronous prepare fires onStartPlayback.
        if (async) {
            player.onStartPlayback();
        }
        player.playbackState.notifyStopped(player);
        player.notifyStateChanged(false);
    }

    @Override
    public void onPlaybackStarted(String url) {
        Logger.logDebug(Logger.CONTROLLER, "onPlaybackStarted");
        // playbackController is null before the first load.
        if (player.playbackController != null) {
            player.playbackController.syncState(player.sessionKey);
        }
        player.playbackState.startPlayback(player, url, player.currentContent);
        player.notifyStateChanged(true);
    }

    @Override
    public void onPositionUpdate(String url, long time) {
        player.playbackState.notifyBitrateChanged(player);
    }

    @Override
    public void onPlaybackStateChanged(String url) {
        Logger.logDebug(Logger.CONTROLLER, "onPlaybackStateChanged");
        if (player.loading) {
            player.seeking = false;
            if (player.isPlaybackStarted() && player.isRendererStarted()) {
                // If either check fails, loading stays true and the getters keep returning cached
                // values until a later state change.
                player.loading = false;
                if (player.playbackController != null) {
                    player.playbackController.stopContent();
                }
                player.restartProgressTimer();
                player.analyticsTracker.notifyPlaybackResumed(player.currentContent);
                if (player.startListener != null) {
                    player.startListener.onContentChanged(player.getCurrentContent());
                }

                // Nonzero only for downloading content; resetting to 0 logs it once per load.
                if (player.loadStartTime != 0) {
                    // start playback -> loading time data
                    ChannelTimingLogger.INSTANCE.logChannelStartTime(player.loadStartTime);
                    player.loadStartTime = 0;
                }
            }
        } else {
            if (player.seeking) {
                player.stopAndReset();
            }
        }

        Logger.logDebug(Logger.CONTROLLER, "isPlaying: ", player.player.isAudioPlaying());
        Logger.logDebug(Logger.CONTROLLER, "isRendererStarted: ", player.player.isStalled());
        Logger.logDebug(Logger.CONTROLLER, "isPlaybackStarted: ", player.player.isPrepared());
        // Runs on every state change, whichever branch was taken.
        if (player.playbackController != null) {
            player.playbackController.syncState(player.sessionKey);
        }
    }
}
