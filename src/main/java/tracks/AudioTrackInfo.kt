package tracks

import com.google.android.exoplayer2.source.TrackGroup

/**
 * One audio track of the current media: the track group and index it has in the player, its
 * language ("" when the stream names none), the title shown in the UI and whether it plays now.
 */
data class AudioTrackInfo(
    val group: TrackGroup,
    val index: Int,
    val language: String,
    val title: String,
    val isSelected: Boolean
)

/**
 * The track that plays now; throws NoSuchElementException when none does.
 */
fun List<AudioTrackInfo>.selected(): AudioTrackInfo = first { it.isSelected }

/**
 * The position of the track that plays now, -1 when none does.
 */
fun List<AudioTrackInfo>.selectedIndex(): Int = indexOfFirst { it.isSelected }
