/*
 * Wraps a parsed VastAdvertisement as an Ad and exposes its tracking URLs by event. Every lookup
 * goes through events, which turns a missing map or event into an empty list, so callers never get
 * null lists. Missing ad and error URLs read as empty strings.
 */
package ltd.abtech.plombir.dto.ads

import ltd.abtech.plombir.dto.ads.VastAdvertisement.TrackingEvents

/**
 * An ad parsed from VAST, with the tracking urls to call for each playback event.
 */
class VastAd(private val advertisement: VastAdvertisement) : Ad {

    enum class Quartile { Q25, Q50, Q75 }

    override val id: Long
        get() = advertisement.adId

    override val url: String
        get() = advertisement.adUrl ?: ""

    val errorUrl: String
        get() = advertisement.errorUrl ?: ""

    /**
     * Impressions first, then the creativeView and start trackers.
     */
    val startEventsUrl: List<String>
        get() = advertisement.impressions.orEmpty() +
                events(TrackingEvents.CREATIVE_VIEW) + events(TrackingEvents.START)

    val completedEventsUrl: List<String>
        get() = events(TrackingEvents.COMPLETE)

    /**
     * Milliseconds.
     */
    fun getDuration(): Long = advertisement.duration

    /**
     * Each quartile maps to one VAST event. For example, Q50 reads the MIDPOINT trackers.
     */
    fun getQuartileUrl(quartile: Quartile): List<String> = events(when (quartile) {
        Quartile.Q25 -> TrackingEvents.FIRST_QUARTILE
        Quartile.Q50 -> TrackingEvents.MIDPOINT
        Quartile.Q75 -> TrackingEvents.THIRD_QUARTILE
    })

    fun getMuteUnmuteUrl(muted: Boolean): String? =
            events(if (muted) TrackingEvents.MUTE else TrackingEvents.UNMUTE).firstOrNull()

    fun getScreenModeUrl(fullScreen: Boolean): String? =
            events(if (fullScreen) TrackingEvents.FULLSCREEN else TrackingEvents.EXITFULLSCREEN).firstOrNull()

    /**
     * Both a missing map and a missing key end in an empty list.
     */
    private fun events(name: String): List<String> = advertisement.trackEvents?.get(name).orEmpty()
}
