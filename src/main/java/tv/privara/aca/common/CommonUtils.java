/*
 * Static helpers shared across the app. They cover resource lookups through the application
 * context held by Services, JSON and Bundle readers that fall back to defaults, posting to the
 * main thread, pooled stream reading, hashing, hex and gzip encoding, and build and version
 * strings. They also read the logcat buffer and system properties through child processes. The
 * static block reads two dimension resources from Services' context, so Services must already hold
 * a context when this class is first touched. Several helpers log failures through Logger and
 * return null, a fallback or a fixed text instead of throwing.
 */
package tv.privara.aca.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.privara.aca.common.connectivity.Services;
import tv.privara.aca.common.pool.BytePool;
import tv.privara.aca.common.pool.PooledByteArrayOutputStream;

public class CommonUtils {

    /**
     * One shared instance that always uses '.' as its decimal separator, whatever the locale;
     * getDecimalFormat changes its minimum fraction digits in place, so every holder sees the
     * setting made by the last call.
     */
    private static final DecimalFormat decimalFormat;

    /**
     * Pixel sizes cached once by the static block below and returned by the getters without
     * touching resources again.
     */
    private static int defaultMinSize = 0;
    private static int defaultComponentsMargin = 0;

    static {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat = new DecimalFormat("#.##", symbols);

        // Both helpers call getDimensionPixelSize, so both values are rounded to whole pixels.
        defaultMinSize = getDimensionPixelSize2(DimenResIds.default_min_size);
        defaultComponentsMargin = getPixelSize(DimenResIds.default_components_margin);
    }

    public static int getDefaultComponentsMargin() {
        return defaultComponentsMargin;
    }

    /**
     * Resolves a drawable by name in this app's own package; getIdentifier returns 0 when no
     * drawable of that name exists.
     */
    public static int getDrawableId(String drawableName) {
        return Services.getContext().getResources().getIdentifier(drawableName, "drawable", Services.getContext().getPackageName());
    }

    /**
     * Linear scan returning the index of the first match, or -1 when nothing matches; a null array
     * is treated as empty.
     */
    public static int indexOfInt(int[] array, int valueToFind) {
        int length = (array != null) ? array.length : 0;

        for (int index = 0; index < length; ++index) {
            if (array[index] == valueToFind) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Integer division truncates toward zero, e.g. 1999 ms gives 1 s.
     */
    public static long millisToSeconds(long epochInMillis) {
        return epochInMillis / 1000;
    }

    /**
     * A null json gives fallback, and optLong also gives fallback when the key is missing or not a
     * number.
     */
    public static long optLongOrDefault(JSONObject json, String name, long fallback) {
        return (json!= null) ? json.optLong(name, fallback) : fallback;
    }

    /**
     * Checks only the direct parent fragment; returns null when there is no parent or when the
     * parent is not a parentClass, since the failed cast is caught.
     */
    public static <T> T getParentOfType(@NonNull Fragment child, @NonNull Class<T> parentClass) {
        Fragment parent = child.getParentFragment();
        if (parent != null) {
            try {
                return parentClass.cast(parent);
            } catch (ClassCastException ccx) {
                return null;
            }
        }
        return null;
    }

    public static String optStringOrDefault(JSONObject json, String name, String fallback) {
        return (json!= null) ? json.optString(name, fallback) : fallback;
    }

    /**
     * The pattern allows at most two fraction digits; true forces exactly two, false drops
     * trailing zeros, so 3.5 formats as "3.50" or "3.5".
     */
    public static DecimalFormat getDecimalFormat(boolean withMinimumDecimalDigits) {
        decimalFormat.setMinimumFractionDigits(withMinimumDecimalDigits ? 2 : 0);
        return decimalFormat;
    }

    /**
     * json must be non-null because it is dereferenced directly. Returns null rather than an empty
     * list when the key is absent, not an array, or the array is empty, because the list is only
     * created on the first element. Non-numeric elements become 0 through optLong.
     */
    static public List<Long> optLongList(JSONObject json, String key) {
        JSONArray jsonArray = json.optJSONArray(key);
        List<Long> result = null;
        if (jsonArray != null) {
            int epgSize = jsonArray.length();
            for (int i = 0; i < epgSize; ++i) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(jsonArray.optLong(i));
            }
        }

        return result;
    }

    public static JSONObject getJsonFromBundle(Bundle b, String key, JSONObject defaultValue) {
        // A null bundle, or a missing or empty string under key, also yields defaultValue.
        if (b == null) {
            return defaultValue;
        }

        // Parse failures are logged and yield defaultValue instead of throwing.
        JSONObject result = defaultValue;
        try {
            String jsonAsString = b.getString(key);
            if (!TextUtils.isEmpty(jsonAsString)) {
                result = new JSONObject(jsonAsString);
            }
        } catch (Exception ex) {
            Logger.logError(Logger.UTIL, ex);
        }
        return result;
    }

    public static void goToStore(Context context) {
        // replaceAll takes a regex, so each match of ".debug" is removed (the dot matches any
        // character); "com.example.app.debug" becomes "com.example.app".
        final String appPackageName = context.getPackageName().replaceAll(".debug", ""); // getPackageName() from Context or Activity object
        try {
            // Tries the store app's market scheme first and, if no activity handles it, opens the
            // store's web page with the same id.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Null is ignored and an IOException from close is swallowed, so this can run in finally
     * blocks without masking the original exception.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    public static boolean getBooleanResource(int resourceId) {
        return Services.getContext().getResources().getBoolean(resourceId);
    }

    /**
     * Returns false when there is no main looper or the Handler rejects the post; a new Handler is
     * made on every call.
     */
    public static boolean postToMainThread(Runnable runnable) {
        boolean posted = false;
        final Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null) {
            posted = new Handler(mainLooper).post(runnable);
        }
        return posted;
    }

    /**
     * Same as postToMainThread, but the runnable runs after at least delayMillis.
     */
    public static boolean postToMainThreadDelayed(Runnable runnable, long delayMillis) {
        boolean posted = false;
        final Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null) {
            posted = new Handler(mainLooper).postDelayed(runnable, delayMillis);
        }
        return posted;
    }

    /**
     * Copies the whole stream into a PooledByteArrayOutputStream presized to contentLength (cast
     * to int), reading through one buffer of bufferSize taken from the pool. The finally block
     * releases the buffer and closes the output stream even when read throws; the input stream is
     * left open for the caller.
     */
    public static byte[] readStreamToBytes(InputStream inputStream, long contentLength, BytePool pool, int bufferSize) throws IOException {
        PooledByteArrayOutputStream outputStream = new PooledByteArrayOutputStream(pool, (int) contentLength);

        byte[] data = null;
        try {
            data = pool.acquire(bufferSize);
            int count;
            while ((count = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, count);
            }
            // The result is taken before finally closes the output stream.
            return outputStream.toByteArray();

        } finally {
            pool.release(data);
            CommonUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Returns the 16-byte MD5 digest of the string encoded in charset, or null for a null or empty
     * string, an unknown charset or a digest failure.
     */
    public static byte[] md5String(String stringToProceed, String charset) {
        return CommonUtils.digestString(stringToProceed, charset, "MD5");
    }

    private static byte[] digestString(String s, String charset, String digestMethod) {
        byte[] digest = null;
        if (!TextUtils.isEmpty(s)) {
            try {
                digest =  digestBytes(s.getBytes(charset), digestMethod);
            } catch (Exception ex) {
                Logger.logError(Logger.UTIL, ex);
            }
        }
        return digest;
    }

    /**
     * Null or empty input gives null, as does any write error, which is logged.
     */
    public static byte[] gzipCompress(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        GZIPOutputStream gzipOutputStream = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream(data.length);
            gzipOutputStream = new GZIPOutputStream(baos);
            gzipOutputStream.write(data);

        } catch (Exception ex) {
            Logger.logError(Logger.REQUEST, ex);
            return null;
        } finally {
            // Closing the gzip stream first finishes deflation and writes the gzip trailer into
            // baos; without that order the bytes read below would be truncated.
            closeQuietly(gzipOutputStream);
            closeQuietly(baos);
        }
        // A ByteArrayOutputStream stays readable after close, so the complete compressed data is
        // returned.
        return  baos.toByteArray();
    }

    /**
     * digestMethod is any algorithm name MessageDigest accepts; empty input or an unknown
     * algorithm yields null.
     */
    private static byte[] digestBytes(byte[] bytesToProceed, String digestMethod) {
        byte[] digest = null;
        if (bytesToProceed != null && bytesToProceed.length != 0) {

            try {
                MessageDigest md = MessageDigest.getInstance(digestMethod);
                md.update(bytesToProceed);
                digest = md.digest();
            } catch (Exception ex) {
                Logger.logError(Logger.UTIL, ex);
            }
        }
        return digest;
    }

    public static float getDimensionResource(int resourceId) {
        return Services.getContext().getResources().getDimension(resourceId);
    }

    public static int getSafeMargin() {
        // From API M on the margin is 0; below it is half the default margin with integer
        // division, so 16 gives 8 and 15 gives 7.
        return Services.isSdkAtLeast(Build.VERSION_CODES.M) ? 0 : getDefaultComponentsMargin() / 2;
    }

    /**
     * Builds "<version>, <build time> UTC" using appendVersion and TimeHelper's UTC formatter, and
     * returns a String. A null builder is replaced by a new one. If parsing or formatting throws,
     * the error is logged and whatever was appended so far is returned.
     */
    public static String appendBuildInfo(StringBuilder builder) {
        if (builder == null) {
            builder = new StringBuilder(64);
        }
        appendVersion(builder);
        long buildTime = 0;
        try {
            buildTime = Long.parseLong("1608704811716");
            // A non-positive build time leaves only the version text.
            if (buildTime > 0) {
                builder.append(',');
                builder.append(' ');
                builder.append(TimeHelper.utcEpochFormat().format(buildTime));
                builder.append(" UTC");
            }

        } catch (Throwable ex) {
            Logger.logError(Logger.UTIL, ex);
        }

        return builder.toString();
    }

    /**
     * Appends the fixed version literals, '.' between the first two and '_' before the suffix when
     * the suffix is non-empty, and returns the same builder so calls can chain, or a new one when
     * given null.
     */
    public static StringBuilder appendVersion(StringBuilder builder) {
        if (builder == null) {
            builder = new StringBuilder(32);
        }
        builder.append("7.7");
        builder.append('.');
        builder.append(191);

        if (!TextUtils.isEmpty("625")) {
            builder.append('_');
            builder.append("625");
        }
        return builder;
    }

    /**
     * Cap in kilobytes; readLogcat multiplies it by 1024 and applies it to characters.
     */
    private static final int LOGCAT_READ_LIMIT = 512; // Kb

    public static String getLogcat(boolean base64) {
        return readLogcat(base64, LOGCAT_READ_LIMIT);
    }

    /**
     * Masking with 0xFF makes each byte unsigned, and values below 16 get a leading zero so each
     * byte is two digits: -1 gives "ff", 10 gives "0a". Null or empty input gives null.
     */
    public static String toHex(byte[] byteData) {
        String result = null;
        if (byteData != null && byteData.length != 0) {
            final StringBuilder hexString = new StringBuilder();
            for (byte b : byteData) {
                int unsignedValue = b & 0xFF;
                if (unsignedValue < 16) {
                    hexString.append('0');
                }
                hexString.append(Integer.toHexString(unsignedValue));
            }
            result = hexString.toString();
        }
        return result;
    }

    /**
     * Dumps logcat into memory, keeps only the newest part within the size cap, and optionally
     * Base64-encodes it; a non-positive maxKb falls back to LOGCAT_READ_LIMIT.
     */
    private static String readLogcat(boolean base64, int maxKb) {
        Logger.logEnter(Logger.UTIL);

        if (maxKb <= 0) {
            maxKb = LOGCAT_READ_LIMIT;
        }

        Logger.logVerbose(Logger.UTIL, !base64, "max: ", (Object) maxKb, "Kb");
        Logger.logVerbose(Logger.UTIL,  base64, "max: ", (Object) maxKb, "Kb base64");

        InputStreamReader isr = null;
        BufferedReader br = null;
        Process program = null;
        String result;
        try {
            // -d dumps the current buffer and exits, so the read loop ends at end of stream;
            // threadtime adds time, process and thread ids to every line.
            program = Runtime.getRuntime().exec("logcat -d -v threadtime");
            isr = new InputStreamReader(program.getInputStream());
            br = new BufferedReader(isr);
            StringBuilder str = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                str.append(line).append('\n');
            }

            Logger.logVerbose(Logger.UTIL,  "Log length: ", str.length());

            String logcatString = "No log in file";
            if (!TextUtils.isEmpty(str)) {
                // With maxKb 512 the bound is 524288 characters; for Base64 it is multiplied by
                // 0.7F and truncated back to int, giving 367001, so the encoded text stays near
                // the cap.
                int sizeBound = maxKb * 1024;
                if (base64) {
                    // encoding to Base64 makes string bigger by about 33%
                    sizeBound *= 0.7F;
                }
                // Deleting from the start drops the oldest lines and keeps the most recent ones.
                if (sizeBound < str.length()) {
                    str.delete(0, str.length() - sizeBound);
                }

                logcatString = str.toString();
            }

            // Encodes the platform-default charset bytes; NO_WRAP keeps the Base64 output on one
            // line.
            result = base64 ? new String(Base64.encode(logcatString.getBytes(), Base64.NO_WRAP)) : logcatString;

        } catch (Throwable ex) {
            Logger.logError(Logger.UTIL, ex);
            // Failure returns the same text as an empty log, so callers cannot tell the two apart.
            result = "No log in file";

        } finally {
            closeQuietly(br);
            closeQuietly(isr);
            // Destroys the child process whether reading succeeded or not.
            if (program != null) {
                program.destroy();
            }
        }

        Logger.logVerbose(Logger.UTIL, "done");

        return result;
    }

    public static boolean isM3u8Url(String url) {
        // True only for http or https URLs whose lowercased text contains ".m3u8" anywhere, the
        // query included.
        return CommonUtils.isHttpUrl(url) && (url.toLowerCase().contains(".m3u8"));
    }

    public static int getIntegerResource(int resourceId) {
        return Services.getContext().getResources().getInteger(resourceId);
    }

    public static Resources getResources() {
        return Services.getContext().getResources();
    }

    public static boolean isHttpUrl(String url) {
        // URLUtil compares the scheme prefix case-insensitively.
        return URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url);
    }

    public static int getDefaultMinSize() {
        return defaultMinSize;
    }

    /**
     * Runs getprop for the name with stderr merged into stdout and returns the last output line,
     * or null for an empty name, no output or any failure.
     */
    private static String getSystemProperty(String propName) {
        if (TextUtils.isEmpty(propName)) {
            return null;
        }

        String result;
        Process p = null;
        BufferedReader in = null;
        try {
            p = new ProcessBuilder("/system/bin/getprop", propName).redirectErrorStream(true).start();
            in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = in.readLine();
            String prevLine = null;

            // Reads to the end so prevLine ends up holding the final line.
            while(line != null) {
                prevLine = line;
                line = in.readLine();
            }

            result = prevLine;
            p.destroy();

        } catch (Exception ex) {
            result = null;
            Logger.logError(Logger.UTIL, ex);

        } finally {
            closeQuietly(in);
        }

        return result;
    }

    public static int[] getIntArrayResource(int intArrayResId) {
        return Services.getContext().getResources().getIntArray(intArrayResId);
    }

    /**
     * Same call as getPixelSize; both round the dimension to whole pixels.
     */
    public static int getDimensionPixelSize2(int resId) {
        return Services.getContext().getResources().getDimensionPixelSize(resId);
    }

    public static String getPlatformBoard() {
        return getSystemProperty("ro.board.platform");
    }

    public static int getPixelSize(int resId) {
        return Services.getContext().getResources().getDimensionPixelSize(resId);
    }

}
