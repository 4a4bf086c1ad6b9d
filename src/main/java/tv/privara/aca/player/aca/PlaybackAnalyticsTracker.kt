/*
 * Turns playback progress into analytics callbacks for a single listener. The player calls
 * updateProgress with elapsed-time deltas; the tracker sums them for interval ticks and divides
 * player position by duration for quartiles, remembering which quartiles were already sent. Start,
 * stop and resume are forwarded unchanged, and changing the listener resets quartile memory but
 * not watch time.
 */
package tv.privara.aca.player.aca

import tv.privara.aca.player.aca.content.ContentItem

// TODO: Unit test completely
class PlaybackAnalyticsTracker(private val playerController: PlayerControl) {

    /**
     * An interval tick is due every 30 seconds of accumulated watch time.
     */
    private val intervalMillis = 30_000L
    private val reportedQuartiles = HashSet<AnalyticsTrackingPlaybackEventListener.Quartile>()
    private var watchedMillis = 0L
    /**
     * Index of the next expected interval; starting at 1 means the first tick needs 30 000 ms.
     */
    private var nextIntervalIndex = 1

    private var listener: AnalyticsTrackingPlaybackEventListener? = null

    private fun reportQuartile(currentFraction: Float, quartile: AnalyticsTrackingPlaybackEventListener.Quartile, videoContent: ContentItem<*>) {
        val listener = listener
        // Without a listener the quartile is not marked, so it can still fire once a listener is
        // set.
        if (listener != null && isQuartileDue(currentFraction, quartile)) {
            reportedQuartiles.add(quartile)
            listener.onQuartileReached(videoContent, quartile)
        }
    }

    private fun isQuartileDue(currentFraction: Float, quartile: AnalyticsTrackingPlaybackEventListener.Quartile): Boolean {
        return currentFraction >= quartile.fraction && !reportedQuartiles.contains(quartile)
    }

    private fun reportInterval(videoContent: ContentItem<*>) {
        // Integer division counts completed intervals, e.g. 61 000 / 30 000 = 2; a tick fires only
        // when that equals the expected index.
        if ((watchedMillis / intervalMillis).toInt() == nextIntervalIndex) {
            nextIntervalIndex++
            listener?.onInterval(videoContent)
        }
    }

    fun setListener(listener: AnalyticsTrackingPlaybackEventListener?) {
        this.listener = listener
        reportedQuartiles.clear()
    }

    fun notifyPlaybackStarted(videoContent: ContentItem<*>) {
        listener?.onPlaybackStarted(videoContent)
    }

    fun updateProgress(videoContent: ContentItem<*>, delta: Long) {
        watchedMillis += delta
        // Quartiles are skipped while the content is downloading, but watch time still accumulates
        // and intervals are still checked.
        if (!videoContent.isDownloading) {
            // E.g. position 30 000 of duration 100 000 gives 0.3, so only Q25 is reported.
            val currentFraction = playerController.position.toFloat() / playerController.duration
            reportQuartile(currentFraction, AnalyticsTrackingPlaybackEventListener.Quartile.Q25, videoContent)
            reportQuartile(currentFraction, AnalyticsTrackingPlaybackEventListener.Quartile.Q50, videoContent)
            reportQuartile(currentFraction, AnalyticsTrackingPlaybackEventListener.Quartile.Q75, videoContent)
        }
        reportInterval(videoContent)
    }

    fun notifyPlaybackStopped(videoContent: ContentItem<*>) {
        listener?.onPlaybackStopped(videoContent)
    }

    fun notifyPlaybackResumed(videoContent: ContentItem<*>) {
        listener?.onPlaybackResumed(videoContent)
    }
}
