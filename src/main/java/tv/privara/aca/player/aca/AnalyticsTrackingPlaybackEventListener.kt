/*
 * Contract for playback analytics callbacks: start, resume, stop, periodic interval ticks and
 * quartile milestones, each reported with the content item being played.
 */
package tv.privara.aca.player.aca

import tv.privara.aca.player.aca.content.ContentItem

interface AnalyticsTrackingPlaybackEventListener {

    fun onPlaybackStarted(content: ContentItem<*>)

    fun onPlaybackResumed(content: ContentItem<*>)

    fun onPlaybackStopped(content: ContentItem<*>)

    fun onInterval(content: ContentItem<*>)

    fun onQuartileReached(content: ContentItem<*>, quartile: Quartile)

    enum class Quartile(val fraction: Float) {
        Q25(0.25f),
        Q50(0.50f),
        Q75(0.75f);

        companion object
    }
}
