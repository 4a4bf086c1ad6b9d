package exoutil

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import com.google.android.exoplayer2.util.Util

/**
 * Readable texts of ExoPlayer values for the player log and the on-screen debug messages.
 */
object ExoLogFormatter {

    fun formatToString(format: Format): String = Format.toLogString(format)

    fun trackTypeToString(trackType: Int): String = Util.getTrackTypeString(trackType)

    fun dataTypeToString(dataType: Int): String = when (dataType) {
        C.DATA_TYPE_MEDIA -> "media"
        C.DATA_TYPE_MEDIA_INITIALIZATION -> "media initialization"
        C.DATA_TYPE_DRM -> "drm"
        C.DATA_TYPE_MANIFEST -> "manifest"
        C.DATA_TYPE_TIME_SYNCHRONIZATION -> "time synchronization"
        C.DATA_TYPE_AD -> "ad"
        C.DATA_TYPE_MEDIA_PROGRESSIVE_LIVE -> "progressive live"
        else -> "unknown ($dataType)"
    }

    /** The highest bitrate among the playlist's variants, 0 when none declares one. */
    fun maxVideoBitrate(playlist: HlsMultivariantPlaylist): Long =
        playlist.variants.maxOfOrNull { it.format.bitrate.toLong() }?.coerceAtLeast(0L) ?: 0L

    fun playlistToString(playlist: HlsMultivariantPlaylist): String {
        val sb = StringBuilder("HLS playlist ").append(playlist.baseUri)
        playlist.variants.forEach { sb.append("\n variant ").append(Format.toLogString(it.format)).append(' ').append(it.url) }
        playlist.audios.forEach { sb.append("\n audio ").append(Format.toLogString(it.format)).append(' ').append(it.url) }
        playlist.subtitles.forEach { sb.append("\n subtitles ").append(Format.toLogString(it.format)).append(' ').append(it.url) }
        return sb.toString()
    }

    fun discontinuityReasonToString(reason: Int): String = when (reason) {
        Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> "auto transition"
        Player.DISCONTINUITY_REASON_SEEK -> "seek"
        Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT -> "seek adjustment"
        Player.DISCONTINUITY_REASON_SKIP -> "skip"
        Player.DISCONTINUITY_REASON_REMOVE -> "remove"
        Player.DISCONTINUITY_REASON_INTERNAL -> "internal"
        else -> "unknown ($reason)"
    }

    fun timelineChangeReasonToString(reason: Int): String = when (reason) {
        Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED -> "playlist changed"
        Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE -> "source update"
        else -> "unknown ($reason)"
    }

    fun videoSizeToString(width: Int, height: Int, pixelWidthHeightRatio: Float): String =
        "Video size: ${width}x$height, pixel ratio $pixelWidthHeightRatio"
}
