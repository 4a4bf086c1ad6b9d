/*
 * Creates a PlaybackStats over the given player and its track selector.
 */
package playbackstats

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

object PlaybackStatsFactory {
    fun create(player: ExoPlayer, trackSelector: DefaultTrackSelector) = PlaybackStats(player, trackSelector)
}
