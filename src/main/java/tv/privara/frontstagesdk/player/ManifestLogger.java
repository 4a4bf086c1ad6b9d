/*
 * Parses HLS playlists from raw bytes with ExoPlayer's parser, then turns the multivariant
 * playlist's entries into verbose playback log text, PlaybackState segment updates or a peak
 * bitrate. parseManifest handles the bytes, which may first be Base64-decoded. The other methods
 * only read a multivariant playlist that the caller already holds. The class keeps no state, so
 * its static methods can be called in any order.
 */
package tv.privara.frontstagesdk.player;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64InputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import tv.privara.frontstagesdk.util.Logger;

final class ManifestLogger {

  /**
   * Returns null for null or empty data instead of parsing. The url is the base that the parser
   * uses to resolve relative entries, and parser exceptions reach the caller.
   */
  static com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist parseManifest(final byte[] data, final String url, boolean base64utf8, int flagsBase64utf8) throws IOException {
    if(data == null || data.length == 0)
      return null;
    InputStream inputStream = new ByteArrayInputStream(data);
    // When base64utf8 is set, the bytes are decoded on the fly with the given android.util.Base64
    // flags before the parser reads them.
    if(base64utf8)
      inputStream = new Base64InputStream(inputStream, flagsBase64utf8);
    try {
      return new com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser().parse(Uri.parse(url), inputStream);
    } finally{
      // Closes the outermost stream even when parsing throws; an error on close is swallowed so it
      // cannot replace the parse result or error.
      try {
        inputStream.close();
      } catch (Exception e) {
        // ignored
      }
    }
  }

  /**
   * A null playlist logs nothing, and each of the three sections is skipped on its own when it is
   * empty.
   */
  static void logManifest(final com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist inputManifest) {
    if(inputManifest != null) {
      appendTracks("*** Profiles: ***", inputManifest.variants);
      appendTracks("*** Audios: ***", inputManifest.audios);
      appendTracks("*** Subtitles: ***", inputManifest.subtitles);
    }
  }

  /**
   * Builds one block: the title, then for each track a pipe-separated attribute line and its URL
   * line. Any exception while building, such as an item that is neither a Variant nor a Rendition
   * failing the cast, drops the whole block.
   */
  static void appendTracks(final String title, final List<?> tracks) {
    if(tracks == null || tracks.isEmpty())
      return;
    try {
      final StringBuilder sb = new StringBuilder();
      sb.append(" \n\n").append(title).append(" \n");
      for(Object item : tracks) {
        // Profiles are variants, audios and subtitles are renditions.
        final com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist.Variant variant = item instanceof com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist.Variant ? (com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist.Variant)item : null;
        final com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist.Rendition rendition = variant == null ? (com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist.Rendition)item : null;
        com.google.android.exoplayer2.Format format = variant != null ? variant.format : rendition.format;
        // Variants report their video group, while renditions report their own group id.
        final String groupId = variant != null ? variant.videoGroupId : rendition.groupId;
        // A negative width or height prints as "?", so a rendition without dimensions shows "?x?".
        if(format.width >= 0)
          sb.append(format.width);
        else
          sb.append('?');
        sb.append('x');
        if(format.height >= 0)
          sb.append(format.height);
        else
          sb.append('?');
        sb.append('|').append('b').append('i').append('t').append('r').append('a').append('t').append('e').append(':');
        // A negative bitrate prints "?"; otherwise the value is formatted by
        // PlaybackUrlUtils.appendSize.
        if(format.bitrate >= 0)
          PlaybackUrlUtils.appendSize(sb, format.bitrate);
        else
          sb.append('?');
        if(!TextUtils.isEmpty(format.codecs)) {
          sb.append("|codecs:").append(format.codecs);
        }
        // -1 is ExoPlayer's Format.NO_VALUE, so an unset channel count, sample rate or frame rate
        // is left out.
        if(format.channelCount != -1)
          sb.append("|audioChannels:").append(format.channelCount);
        if(format.sampleRate != -1)
          sb.append("|audioSamplingRate:").append(format.sampleRate);
        if(!TextUtils.isEmpty(format.id))
          sb.append("|id:").append(format.id);
        if(!TextUtils.isEmpty(groupId))
          sb.append("|group:").append(groupId);
        if(!TextUtils.isEmpty(format.language))
          sb.append("|language:").append(format.language);
        if(!TextUtils.isEmpty(format.containerMimeType))
          sb.append("|mime:").append(format.containerMimeType);
        if(format.frameRate != -1)
          sb.append("|frameRate:").append(format.frameRate);
        sb.append('\n').append(variant != null ? variant.url : rendition.url).append(" \n");
      }
      Logger.logVerbose2(Logger.PLAYBACK, sb.append(" \n"));
    } catch (Exception e) {
      // ignored
    }
  }

  /**
   * Copies each variant's width, height, bitrate and id into the PlaybackState segment with the
   * same index and keeps that segment's current flag. Segment order must therefore match the
   * playlist's variant order. Nothing happens if either argument is null.
   */
  static void addTracks(final PlaybackState playerState, final com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist inputManifest) {
    if(playerState == null || inputManifest == null)
      return;
    for(int i = 0; i < inputManifest.variants.size(); i++) {
      com.google.android.exoplayer2.Format format = inputManifest.variants.get(i).format;
      PlaybackState.Segment segment = playerState.getSegment(i);
      playerState.updateSegment(segment, segment.isCurrent(), format.width, format.height, format.bitrate, format.id);
    }
  }

  /**
   * Starts at -1, so a null playlist, an empty variant list or variants that all lack a bitrate
   * return -1; variants at 800000 and 2500000 return 2500000.
   */
  static int getMaxBitrate(final com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist inputManifest) {
    int maxBr = -1;
    if (inputManifest != null && !inputManifest.variants.isEmpty())
      for (final com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist.Variant track : inputManifest.variants)
        maxBr = Math.max(maxBr, track.format.bitrate);
    return maxBr;
  }
}
