package playbackstats

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

object PlaybackStatsFactory {
    fun create(player: Player, trackSelector: DefaultTrackSelector) = PlaybackStats(player, trackSelector)
}
