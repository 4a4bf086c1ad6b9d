/*
 * Builds styled, timestamped text for player diagnostics, formats byte counts as short K or M
 * strings, and reads a URL plus an optional second line from a fixed file in external storage.
 * readPredefinedUrl finds that file through getPredefinedUrlFile and getPredefinedUrlPath, and
 * concatWithTimestamp styles both of its parts through styleText.
 */
package tv.privara.frontstagesdk.player;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.webkit.URLUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import tv.privara.frontstagesdk.util.Logger;

public final class PlaybackUrlUtils {

  public static CharSequence concatWithTimestamp(CharSequence text, boolean bold, int color) {
    return TextUtils.concat(currentTimestamp(), styleText(text, bold, color));
  }

  /**
   * Returns null when the file is missing, when its first line is not a valid URL (an empty file
   * gives a null line), or on any error, which is logged rather than thrown.
   */
  public static Pair<String, String> readPredefinedUrl() {
    try {
      final File urlFile = getPredefinedUrlFile();
      if (!urlFile.exists()) {
        return null;
      }
      // first line holds the URL, an optional second line goes along with it
      BufferedReader in = null;
      try {
        in = new BufferedReader(new FileReader(urlFile));
        String url = in.readLine();
        if (!URLUtil.isValidUrl(url)) {
          return null;
        }
        String credentials = in.readLine();
        // A missing or empty second line becomes null.
        return Pair.create(url, TextUtils.isEmpty(credentials) ? null : credentials);
      } finally {
        if (in != null) {
          try {
            in.close();
          } catch (Throwable th) {
          }
        }
      }
    } catch (Throwable th) {
      Logger.logError(Logger.PLAYBACK, th);
    }
    return null;
  }

  public static StringBuilder appendSize(StringBuilder sb, long size) {
    return appendHumanSize(sb, size, false);
  }

  public static StringBuilder appendHumanSize(StringBuilder sb, long size, boolean space) {
    // Values below 1024, negatives included, are printed as plain byte counts with no unit symbol.
    if (size < 1024) {
      sb.append(size);
      if (space) sb.append(' ');
    } else {
      final long whole;
      final float rest;
      final char symbol;
      // Sizes up to and including 1024*1024 stay in K, so 1048576 prints as 1024K. For example,
      // 1536 gives whole 1, and the remainder 512 times 10/1024 gives 5.0, so it prints 1.5K.
      if (size <= 1024 * 1024) {
        symbol = 'K';
        whole = size >> 10;
        rest = ((size - (whole << 10)) * 0.009765625f);  // 10/1024f, remainder in tenths
      } else {
        symbol = 'M';
        whole = size >> 20;
        rest = ((size - (whole << 20)) * 9.536743e-06f);    // 10/(1024*1024f), remainder in tenths
      }
      int r = (int) rest;
      if (0.5f <= rest - r) ++r;
      // The tenth is rounded half up and carries into the whole part at 10, so 2047 (1 plus 9.99
      // tenths) prints 2K, not 1.10K.
      if (10 <= r) {
        r = 0;
        sb.append(whole + 1);
      } else {
        sb.append(whole);
      }
      if (r > 0) {
        sb.append('.').append(r);
      }
      if (space) sb.append(' ');
      sb.append(symbol);
    }
    return sb;
  }

  public static File getPredefinedUrlFile() {
    return new File(getPredefinedUrlPath());
  }

  public static CharSequence styleText(CharSequence text, boolean bold, int color) {
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    // Both spans cover the whole text with inclusive flags, so text later inserted at either edge
    // takes the same style.
    ssb.append(text).setSpan(new StyleSpan(bold ? Typeface.BOLD : Typeface.NORMAL), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    ssb.setSpan(new ForegroundColorSpan(color), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    return ssb;
  }

  public static String getPredefinedUrlPath() {
    return Environment.getExternalStorageDirectory().toString() + "/predefined_playback_url.txt";
  }

  public static CharSequence currentTimestamp() {
    return styleText(TimeFormatHolder.timeFormat.format(new Date()), false, Color.LTGRAY);
  }

  private static final class TimeFormatHolder {

    /**
     * The trailing space keeps the timestamp apart from the text appended after it.
     */
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.S ");
  }
}
