/*
 * Posted by seekTo with a 20-second delay; it resets, stops and reports a playback error whose URL
 * and exception are both null.
 */
package tv.privara.aca.player.aca;

import tv.privara.aca.common.Logger;

/**
 * Seek timeout runnable.
 */
class SeekTimeoutTask implements Runnable {

    final AcaPlayer player;

    SeekTimeoutTask(AcaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        Logger.logError(Logger.CONTROLLER, "Seek failed timeout, throw error");
        // stopAndReset restarts the progress ticker before stop is called.
        player.stopAndReset();
        player.stop();
        player.playbackCallbacks.onPlaybackError(null, null);
    }
}
