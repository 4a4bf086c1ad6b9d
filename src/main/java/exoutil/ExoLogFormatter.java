/*
 * Static helpers that turn ExoPlayer values into readable log text. Formats and track types are
 * delegated to ExoPlayer's own string helpers. Data types, discontinuity reasons and timeline
 * change reasons are matched against the constants shown, and any other value is printed as
 * "unknown (n)". HLS multivariant playlists get a multi-line dump and a maximum-bitrate scan. No
 * state is kept, and the private constructor blocks instances.
 */
package exoutil;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.util.Util;

/**
 * Readable texts of ExoPlayer values for the player log and the on-screen debug messages.
 */
public final class ExoLogFormatter {
    private ExoLogFormatter() {
    }

    public static String formatToString(Format format) {
        return Format.toLogString(format);
    }

    public static String trackTypeToString(int trackType) {
        return Util.getTrackTypeString(trackType);
    }

    public static String dataTypeToString(int dataType) {
        switch (dataType) {
            case C.DATA_TYPE_MEDIA: return "media";
            case C.DATA_TYPE_MEDIA_INITIALIZATION: return "media initialization";
            case C.DATA_TYPE_DRM: return "drm";
            case C.DATA_TYPE_MANIFEST: return "manifest";
            case C.DATA_TYPE_TIME_SYNCHRONIZATION: return "time synchronization";
            case C.DATA_TYPE_AD: return "ad";
            case C.DATA_TYPE_MEDIA_PROGRESSIVE_LIVE: return "progressive live";
            // Values without a case keep their number, so 42 gives "unknown (42)".
            default: return "unknown (" + dataType + ")";
        }
    }

    /** The highest bitrate among the playlist's variants, 0 when none declares one. */
    public static long maxVideoBitrate(HlsMultivariantPlaylist playlist) {
        long max = 0;
        for (HlsMultivariantPlaylist.Variant variant : playlist.variants) {
            // Variants that declare no bitrate hold a negative value, which never beats the
            // starting 0. For example, bitrates of -1 and 800000 give 800000, and an empty variant
            // list gives 0.
            max = Math.max(max, variant.format.bitrate);
        }
        return max;
    }

    public static String playlistToString(HlsMultivariantPlaylist playlist) {
        // Output starts with the base URI, then one line per variant, then per audio rendition,
        // then per subtitle rendition, in playlist order.
        StringBuilder sb = new StringBuilder("HLS playlist ").append(playlist.baseUri);
        for (HlsMultivariantPlaylist.Variant v : playlist.variants) {
            sb.append("\n variant ").append(Format.toLogString(v.format)).append(' ').append(v.url);
        }
        for (HlsMultivariantPlaylist.Rendition r : playlist.audios) {
            sb.append("\n audio ").append(Format.toLogString(r.format)).append(' ').append(r.url);
        }
        for (HlsMultivariantPlaylist.Rendition r : playlist.subtitles) {
            sb.append("\n subtitles ").append(Format.toLogString(r.format)).append(' ').append(r.url);
        }
        return sb.toString();
    }

    public static String discontinuityReasonToString(int reason) {
        switch (reason) {
            case Player.DISCONTINUITY_REASON_AUTO_TRANSITION: return "auto transition";
            case Player.DISCONTINUITY_REASON_SEEK: return "seek";
            case Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT: return "seek adjustment";
            case Player.DISCONTINUITY_REASON_SKIP: return "skip";
            case Player.DISCONTINUITY_REASON_REMOVE: return "remove";
            case Player.DISCONTINUITY_REASON_INTERNAL: return "internal";
            // Reasons without a case keep their number, for example "unknown (7)".
            default: return "unknown (" + reason + ")";
        }
    }

    public static String timelineChangeReasonToString(int reason) {
        switch (reason) {
            case Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED: return "playlist changed";
            case Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE: return "source update";
            // Only the two reasons above are named. Any other value prints as "unknown (n)".
            default: return "unknown (" + reason + ")";
        }
    }

    public static String videoSizeToString(int width, int height, float pixelWidthHeightRatio) {
        // Example: 1920, 1080 and 1.0 give "Video size: 1920x1080, pixel ratio 1.0".
        return "Video size: " + width + "x" + height + ", pixel ratio " + pixelWidthHeightRatio;
    }
}
