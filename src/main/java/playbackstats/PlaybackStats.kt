package playbackstats

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider
import tracks.AudioTrackInfo

/**
 * Audio tracks of the player's current stream, read from and selected through the track selector.
 */
class PlaybackStats(private val player: Player, private val trackSelector: DefaultTrackSelector) {

    fun getAudioTracks(context: Context): List<AudioTrackInfo> {
        val names = DefaultTrackNameProvider(context.resources)
        val result = ArrayList<AudioTrackInfo>()
        player.currentTracks.groups.forEachIndexed { groupIndex, group ->
            if (group.type == C.TRACK_TYPE_AUDIO) {
                for (i in 0 until group.length) {
                    if (!group.isTrackSupported(i)) continue
                    val format = group.getTrackFormat(i)
                    result.add(AudioTrackInfo(names.getTrackName(format), format.language ?: "", groupIndex, i, group.isTrackSelected(i)))
                }
            }
        }
        return result
    }

    fun selectAudioTrack(track: AudioTrackInfo) {
        val group = player.currentTracks.groups.getOrNull(track.groupIndex) ?: return
        trackSelector.parameters = trackSelector.buildUponParameters()
            .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, track.trackIndex))
            .build()
    }
}

object PlaybackStatsFactory {
    fun create(player: Player, trackSelector: DefaultTrackSelector) = PlaybackStats(player, trackSelector)
}
