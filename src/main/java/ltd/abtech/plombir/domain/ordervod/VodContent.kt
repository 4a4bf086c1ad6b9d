/*
 * Pairs a VOD item with an optional episode and a trailer flag; the episode, when present, is the
 * playback item.
 */
package ltd.abtech.plombir.domain.ordervod

data class VodContent<out V: PlaybackItem, out E: PlaybackItem>(
    val vodItem: V,
    val episodeItem: E?,
    val trailer: Boolean
) {
    val playbackItem: PlaybackItem
        get() = episodeItem ?: vodItem

    override fun toString() = "Content(vodItem=$vodItem, episodeItem=$episodeItem, isTrailer=$trailer)"
}
