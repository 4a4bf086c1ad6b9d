/*
 * Holds static helpers for the player: bitrate text formatting, loading a content URL and optional
 * subtitles URL from a text file in the external storage root, and building timestamped, colored
 * alert text. getPredefinedPlaybackUrls resolves its file through getPredefinedPlaybackUrlsFile
 * and getPredefinedPlaybackUrlsPath. makeAlertText joins a gray time prefix from spannedEpoch with
 * a styled message, and both parts are built by makeSpannedAlert.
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

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public final class PlaybackHelper {

    public final static String PREDEFINED_PLAYBACK_URL_FILE_NAME = "predefined_playback_url.txt";

    /**
     * Bandwidth thresholds in bits; put through addBitrate, GOOD_SD prints as 2.5M.
     */
    public final static long MIN_BANDWIDTH_BITS_GOOD_SD_PLAYBACK   = 2621440L;
    public final static long MIN_BANDWIDTH_BITS_MEDIUM_SD_PLAYBACK = 314572L;
    public final static long MIN_BANDWIDTH_BITS_HD_PLAYBACK        = 4718592L;
    public final static long MIN_BANDWIDTH_BITS_FULL_HD_PLAYBACK   = 7864320L;

    public final static StringBuilder addBitrate(StringBuilder builder, long value) {
        return addBitrate(builder, value, false);
    }

    // Appends the value with one rounded decimal digit and a K/M suffix
    public final static StringBuilder addBitrate(StringBuilder builder, long value, boolean insertSpace) {
        // Values below 1024, negatives included, are printed as they are with no suffix.
        if (value < 1024) {
            builder.append(value);
            if (insertSpace)
                builder.append(' ');
        }
        else {
            long i;
            int fraction;
            float f;
            // The limit is inclusive, so exactly 1048576 prints as 1024K rather than 1M.
            if (value <= 1048576) {
                i = value >> 10;
                // The remainder is scaled to tenths, e.g. 1536 gives i=1 and f=5.0, printed as
                // 1.5K.
                f = (value - (i << 10)) * (10.f / 1024);
            }
            else {
                i = value >> 20;
                f = (value - (i << 20)) * (10.f / (1024 * 1024));
            }
            fraction = (int) f;
            // Rounds to the nearest tenth, e.g. 2047 gives f≈9.99, so fraction becomes 10.
            if (0.5f <= f - fraction)
                fraction += 1;
            // A fraction rounded up to 10 carries into the integer part, so 2047 prints as 2K.
            if (10 <= fraction) {
                fraction = 0;
                i += 1;
            }
            builder.append(i);
            // A zero tenth is left out, so 2048 prints as 2K and not 2.0K.
            if (fraction > 0)
                builder.append('.').append(fraction);
            if (insertSpace)
                builder.append(' ');
            builder.append(value <= 1048576 ? 'K' : 'M');
        }
        return builder;
    }

    // First line of the file is the content URL, the optional second line is the subtitles URL
    public final static Pair<String, String> getPredefinedPlaybackUrls() {
        try {
            File file = getPredefinedPlaybackUrlsFile();
            // Returns null when there is no file, when the first line is not a valid URL, or when
            // anything fails.
            if (!file.exists())
                return null;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String videoContentUrl = reader.readLine();
                if (!URLUtil.isValidUrl(videoContentUrl))
                    return null;
                String subtitlesUrl = reader.readLine();
                // An empty or absent second line gives a null subtitles URL.
                return new Pair<String, String>(videoContentUrl, TextUtils.isEmpty(subtitlesUrl) ? null : subtitlesUrl);
            }
            finally {
                // Errors on close are ignored so they cannot hide the result or the first
                // exception.
                try {if (reader != null) reader.close();} catch (Throwable e) {}
            }
        }
        catch (Throwable t) {
            Log.e(Logger.PLAYBACK, t);
        }
        return null;
    }

    /**
     * The nested holder creates the shared formatter only on the first use of spannedEpoch.
     */
    private final static class SpannedEpochFmtHolder {
        private final static DateFormat FMT = new SimpleDateFormat("HH:mm:ss.S ");
    }

    public final static File getPredefinedPlaybackUrlsFile() {
        return new File(getPredefinedPlaybackUrlsPath());
    }

    public final static String getPredefinedPlaybackUrlsPath() {
        return Environment.getExternalStorageDirectory().toString() + '/' + PREDEFINED_PLAYBACK_URL_FILE_NAME;
    }

    public final static CharSequence makeAlertText(CharSequence text, boolean isBold, int color) {
        return TextUtils.concat(spannedEpoch(), makeSpannedAlert(text, isBold, color));
    }

    public final static CharSequence makeSpannedAlert(CharSequence text, boolean isBold, int color) {
        SpannableStringBuilder spannedText = new SpannableStringBuilder();
        spannedText.append(text)
                   .setSpan(new StyleSpan(isBold ? Typeface.BOLD : Typeface.NORMAL), 0, spannedText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannedText.setSpan(new ForegroundColorSpan(color), 0, spannedText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannedText;
    }

    public final static CharSequence spannedEpoch() {
        // The formatter pattern ends in a space, which separates the time from the message that
        // follows in makeAlertText.
        return makeSpannedAlert(SpannedEpochFmtHolder.FMT.format(new Date()), false, Color.LTGRAY);
    }

    /**
     * The private constructor keeps this static-only class from being instantiated.
     */
    private PlaybackHelper() {
    }

}
