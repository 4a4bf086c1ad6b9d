package tv.privara.frontstagesdk.player;

import android.text.TextUtils;
import android.util.Base64InputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import tv.privara.frontstagesdk.util.Logger;

/**
 * Parses manifests and writes their track lists to the verbose log.
 */
final class ManifestLogger {

  /**
   * Empty or null data gives null. flagsBase64utf8 is passed to Base64InputStream only when
   * base64utf8 is true.
   */
  static com.google.android.exoplayer.b.d_2 parseManifest(final byte[] data, final String url, boolean base64utf8, int flagsBase64utf8) throws IOException {
    if(data == null || data.length == 0)
      return null;
    InputStream inputStream = new ByteArrayInputStream(data);
    if(base64utf8)
      inputStream = new Base64InputStream(inputStream, flagsBase64utf8);
    // The stream is closed even when parsing throws; close errors are swallowed so the parse
    // exception is the one that propagates.
    try {
      return new com.google.android.exoplayer.b.e_2().a(url, inputStream);
    } finally{
      try {
        inputStream.close();
      } catch (Exception e) {
        // ignored
      }
    }
  }

  static void logManifest(final com.google.android.exoplayer.b.a_2 inputManifest) {
    if(inputManifest != null) {
      appendTracks("*** Profiles: ***", inputManifest.c);
      appendTracks("*** Audios: ***", inputManifest.d);
      appendTracks("*** Subtitles: ***", inputManifest.e);
    }
  }

  static void appendTracks(final String title, final List<com.google.android.exoplayer.b.f_2> tracks) {
    if(tracks == null || tracks.isEmpty())
      return;
    // Logging never throws: any failure while formatting drops the whole list from the log.
    try {
      final StringBuilder sb = new StringBuilder();
      sb.append(" \n\n").append(title).append(" \n");
      for(com.google.android.exoplayer.b.f_2 track : tracks) {
        com.google.android.exoplayer.a.a_2 format = track.a();
        // Negative values print "?", e.g. "1280x720|bitrate:" followed by the size, or
        // "?x?|bitrate:?" when all are unknown.
        if(format.d >= 0)
          sb.append(format.d);
        else
          sb.append('?');
        sb.append('x');
        if(format.e >= 0)
          sb.append(format.e);
        else
          sb.append('?');
        sb.append('|').append('b').append('i').append('t').append('r').append('a').append('t').append('e').append(':');
        if(format.c >= 0)
          PlaybackUrlUtils.appendSize(sb, format.c);
        else
          sb.append('?');
        if(!TextUtils.isEmpty(format.i)) {
          sb.append("|codecs:").append(format.i);
        }
        // -1 marks an absent value for these fields, and the field is then omitted.
        if(format.g != -1)
          sb.append("|audioChannels:").append(format.g);
        if(format.h != -1)
          sb.append("|audioSamplingRate:").append(format.h);
        if(!TextUtils.isEmpty(format.a))
          sb.append("|id:").append(format.a);
        if(!TextUtils.isEmpty(track.c))
          sb.append("|group:").append(track.c);
        if(!TextUtils.isEmpty(format.j))
          sb.append("|language:").append(format.j);
        if(!TextUtils.isEmpty(format.b))
          sb.append("|mime:").append(format.b);
        if(format.f != -1)
          sb.append("|frameRate:").append(format.f);
        sb.append('\n').append(track.a).append(" \n");
      }
      Logger.logVerbose2(8192, sb.append(" \n"));
    } catch (Exception e) {
      // ignored
    }
  }

  static void addTracks(final PlaybackState playerState, final com.google.android.exoplayer.b.a_2 inputManifest) {
    if(playerState == null || inputManifest == null)
      return;
    // Segments are matched to entries by index, and each keeps its current flag.
    for(int i = 0; i < inputManifest.c.size(); i++) {
      com.google.android.exoplayer.a.a_2 format = inputManifest.c.get(i).a();
      PlaybackState.Segment segment = playerState.getSegment(i);
      playerState.updateSegment(segment, segment.isCurrent(), format.d, format.e, format.c, format.a);
    }
  }

  static int getMaxBitrate(final com.google.android.exoplayer.b.a_2 inputManifest) {
    // Gives -1 when there is no manifest or it has no entries.
    int maxBr = -1;
    if (inputManifest != null && !inputManifest.c.isEmpty())
      for (final com.google.android.exoplayer.b.f_2 track : inputManifest.c)
        maxBr = Math.max(maxBr, track.a().c);
    return maxBr;
  }
}
