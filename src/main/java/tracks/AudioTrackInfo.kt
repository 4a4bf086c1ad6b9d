package tracks

/**
 * One audio track of the current stream: its display title, its language and where it sits in
 * the player's track groups.
 */
data class AudioTrackInfo(
    val title: String,
    val language: String,
    val groupIndex: Int,
    val trackIndex: Int,
    val isSelected: Boolean
)

/** The track the player plays now; throws NoSuchElementException when none is selected. */
fun List<AudioTrackInfo>.selected(): AudioTrackInfo = first { it.isSelected }

/** Index of the track the player plays now, -1 when none is selected. */
fun List<AudioTrackInfo>.selectedIndex(): Int = indexOfFirst { it.isSelected }
