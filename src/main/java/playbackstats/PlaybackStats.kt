package playbackstats

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider
import tracks.AudioTrackInfo

/**
 * Reads the audio tracks of the player's current media and switches between them through the
 * player's track selector.
 */
class PlaybackStats(private val player: ExoPlayer, private val trackSelector: DefaultTrackSelector) {

    /**
     * The supported audio tracks in the player's order; the titles come from the track formats,
     * worded with the context's resources.
     */
    fun getAudioTracks(context: Context): List<AudioTrackInfo> {
        val names = DefaultTrackNameProvider(context.resources)
        val tracks = ArrayList<AudioTrackInfo>()
        val info = trackSelector.currentMappedTrackInfo ?: return tracks
        for (renderer in 0 until info.rendererCount) {
            if (info.getRendererType(renderer) != C.TRACK_TYPE_AUDIO) continue
            val groups = info.getTrackGroups(renderer)
            val selection = player.currentTrackSelections.get(renderer)
            for (g in 0 until groups.length) {
                val group = groups.get(g)
                for (i in 0 until group.length) {
                    if (info.getTrackSupport(renderer, g, i) != C.FORMAT_HANDLED) continue
                    val format = group.getFormat(i)
                    val selected = selection != null && selection.trackGroup == group && selection.indexOf(i) != C.INDEX_UNSET
                    tracks.add(AudioTrackInfo(group, i, format.language ?: "", names.getTrackName(format), selected))
                }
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
