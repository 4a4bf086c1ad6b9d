package ltd.abtech.plombir.dto.ads

/**
 * An advertisement the player can show: its id and the media url.
 */
interface Ad {
    val id: Long
    val url: String
}
