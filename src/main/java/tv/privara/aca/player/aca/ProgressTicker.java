/*
 * Runs every 1000 ms on AcaPlayer.handler while content is set. Each run ticks the listener, lets
 * the content prepare, updates analytics and, for downloading content, calls onStartPlayback once
 * the position is within the last interval. When currentContent is null it stops rescheduling
 * itself.
 */
package tv.privara.aca.player.aca;

/**
 * Playback progress refresh runnable.
 */
class ProgressTicker implements Runnable {

    final AcaPlayer player;

    ProgressTicker(AcaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.currentContent != null) {
            if (player.tickListener != null) {
                player.tickListener.onTick();
            }

            // The same interval drives onPrepare, the analytics update and the repost delay.
            long interval = 1000L;
            player.currentContent.onPrepare(interval, player, player.playbackCallbacks);
            player.analyticsTracker.updateProgress(player.currentContent, interval);

            if (player.currentContent.isDownloading()) {
                long currentPosition = player.getPosition();
                long duration = player.getDuration();
                // For example, a duration of 60000 gives 59000, so a position of 59500 triggers;
                // durations under 1000 clamp to 0, so any position triggers. It fires on every
                // tick while the condition holds.
                long preloadPosition = Math.max(0, duration - interval);
                // Skipped while loading because the getters then return cached values.
                if (!player.loading && currentPosition >= preloadPosition) {
                    player.onStartPlayback();
                }
            }

            // Reposted on handler, so restartProgressTimer and removeSeekCallbacks end this chain.
            player.handler.postDelayed(this, interval);
        }
    }
}
