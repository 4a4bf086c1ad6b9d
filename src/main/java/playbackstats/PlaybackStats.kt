package playbackstats

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider
import tracks.AudioTrackInfo

/**
 * Reads the audio tracks of the player's current media and switches between them through the
 * player's track selector.
 */
class PlaybackStats(private val player: Player, private val trackSelector: DefaultTrackSelector) {

    /**
     * The supported audio tracks in the player's order; the titles come from the track formats,
     * worded with the context's resources.
     */
    fun getAudioTracks(context: Context): List<AudioTrackInfo> {
        val names = DefaultTrackNameProvider(context.resources)
        val tracks = ArrayList<AudioTrackInfo>()
        for (group in player.currentTracks.groups) {
            if (group.type != C.TRACK_TYPE_AUDIO) continue
            for (i in 0 until group.length) {
                if (!group.isTrackSupported(i)) continue
                val format = group.getTrackFormat(i)
                tracks.add(AudioTrackInfo(group.mediaTrackGroup, i, format.language ?: "",
                    names.getTrackName(format), group.isTrackSelected(i)))
            }
        }
        return tracks
    }

    /**
     * Replaces any earlier audio choice: the player switches to this track.
     */
    fun selectAudioTrack(track: AudioTrackInfo) {
        trackSelector.setParameters(trackSelector.buildUponParameters()
            .setOverrideForType(TrackSelectionOverride(track.group, track.index)))
    }
}
