/*
 * Static helpers used across the app. They cover Android resource lookups through the application
 * context, conversion of packed colors into libGDX colors, URL and JSON field parsing, hashing and
 * hex output, reflective member access, posting work to the main looper, and starting system or
 * browser activities. They also produce diagnostics: app folder trees, mapped native libraries,
 * and logcat output as a file or a string. Shared state is a few values read from resources when
 * the class loads and one decimal formatter that every caller shares. Because of those class-load
 * reads, the application context must exist before anything touches this class.
 */
package tv.privara.frontstagesdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;


import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.badlogic.gdx.Gdx;

import org.json.JSONObject;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.util.pool.ByteArrayPool;
import tv.privara.frontstagesdk.util.pool.PoolingByteArrayOutputStream;

public class MiscHelper {
    private static final String EMPTY_LOG = "No log in file";
    private static final String LOGCAT_CMD = "logcat -d -v threadtime";
    /**
     * Default cap for writeLogToString, used both when no size is given and when a caller passes
     * zero or less.
     */
    private static final int MAX_LOG_SIZE_KB= 512;

    public static final String UDP_PREFIX = "udp://@";

    private static SoftReference<int[]> sPixelsRef;
    /**
     * These three values are read once by static initializers. Loading this class therefore calls
     * TheApplication.getAppContext(), so it must not happen before the application context is set.
     * Later resource changes are not picked up.
     */
    private static int sMinTouchSize = getIntPixelDimen(R.dimen.default_min_size);
    private static int sDefaultMargin = getPixelDimen(R.dimen.default_components_margin);
    private static int sSpinnerShowDelay = getInt(R.integer.spinner_show_delay);
    /**
     * Uses the pattern "#.##" and a '.' decimal separator regardless of locale.
     * getCurrencyFormatter changes its minimum fraction digits on every call.
     */
    private static final DecimalFormat sCurrencyFormatter;

    static {
        DecimalFormatSymbols diffSymbols = new DecimalFormatSymbols();
        diffSymbols.setDecimalSeparator('.');

        sCurrencyFormatter = new DecimalFormat("#.##",diffSymbols);
    }

    private static final String PLATFORM_PROP	= "ro.board.platform";
    private static final String DIGEST_ALGORITHM_MD5_NAME = "MD5";
    private static final String DIGEST_ALGORITHM_SHA1_NAME = "SHA-1";

    private static final String SYS_GETPROP_CMD	= "/system/bin/getprop";

    /**
     * Wraps any index into the range 0 to len-1 by repeated addition or subtraction. For example,
     * len 5 with index -7 becomes -2 and then 3, and index 12 becomes 7 and then 2. The loops run
     * about |index|/len times. A non-positive len returns -1.
     */
    public static int alignIndex(int len, int index) {
        if (len <= 0)
            return -1;

        while (index < 0)
            index += len;

        while (index >= len)
            index -= len;

        return index;
    }

    /**
     * A null list counts as length 0, so the result is -1.
     */
    public static int alignIndex(List<?> list, int index) {
        int len = list != null ? list.size() : 0;

        return alignIndex(len, index);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeQuietly(Scanner scanner) {
        if (scanner != null) {
            scanner.close();
        }
    }

    /**
     * Splits the packed ARGB resource color into 0–255 channels and scales each into 0..1 for
     * libGDX. For example, 0x80FF0000 gives red 1, green 0, blue 0 and alpha 128/255, about 0.502.
     */
    public static com.badlogic.gdx.graphics.Color colorFrom(int colorId) {
        Resources res = getResources();
        int color = res.getColor(colorId);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);

        return new com.badlogic.gdx.graphics.Color(red / 255.0f, green / 255.0f, blue / 255.0f, alpha / 255.0f);
    }

    public static com.badlogic.gdx.graphics.Color colorFrom(int red, int green, int blue, int alpha) {
        return new com.badlogic.gdx.graphics.Color(red / 255.0f, green / 255.0f, blue / 255.0f, alpha / 255.0f);
    }

    /**
     * Does the same conversion as colorFrom(int) but writes into an existing Color instead of
     * allocating one.
     */
    public static void setColorFrom(com.badlogic.gdx.graphics.Color color, int colorId) {
        Resources res = getResources();
        int colorInt = res.getColor(colorId);
        int red = Color.red(colorInt);
        int green = Color.green(colorInt);
        int blue = Color.blue(colorInt);
        int alpha = Color.alpha(colorInt);

        color.set(red / 255.0f, green / 255.0f, blue / 255.0f, alpha / 255.0f);
    }

    /**
     * Returns null for null or empty input and for any write error. The result is a complete gzip
     * stream.
     */
    public static byte[] compress(byte[] input) {
        if (input != null && input.length != 0) {
            ByteArrayOutputStream os = null;
            OutputStream result = null;

            try {
                os = new ByteArrayOutputStream(input.length);
                result = new GZIPOutputStream(os);

                result.write(input);
            } catch (Exception e) {
                Log.e(Logger.REQUEST, e);
                return null;
            } finally {
                closeQuietly(result);
                closeQuietly(os);
            }

            // This runs after the finally block has closed the GZIPOutputStream. Closing it writes
            // the gzip trailer, so toByteArray here includes the trailer. Reading before the close
            // would return a truncated stream.
            return os.toByteArray();
        }

        return null;
    }

    /**
     * Logs three trees in turn: the app data directory, the internal cache and the external cache.
     * Any throwable stops the dump and is logged. A null external cache directory is skipped by
     * dumpFolder.
     */
    public static void dumpAppFolder(Context context) {
        if (context == null) {
            return;
        }

        try {
            Log.trace(Logger.UTIL, "App folder tree ...");
            dumpFolder(new File(context.getApplicationContext().getApplicationInfo().dataDir), 0);

            Log.trace(Logger.UTIL, "App cache folder tree ...");
            dumpFolder(context.getApplicationContext().getCacheDir(), 0);

            Log.trace(Logger.UTIL, "App external cache folder tree ...");
            dumpFolder(context.getApplicationContext().getExternalCacheDir(), 0);
        } catch (Throwable e) {
            Log.e(Logger.UTIL, e);
        }
    }

    /**
     * Builds a short attribute tag. A hidden readable and writable 120-byte file with "[" and "]"
     * gives "[F-h-rw|120]". A directory readable only gives "[D-r|…]". The dash before permissions
     * is written once, by whichever permission comes first. A null or missing file gives an empty
     * string, as does any throwable.
     */
    private static String dumpAttrs(File file, String prefix, String suffix) {
        try {
            StringBuilder sb = new StringBuilder();

            if (file != null && file.exists()) {
                if (prefix != null)
                    sb.append(prefix);

                sb.append(file.isDirectory() ? 'D' : 'F');

                if (file.isHidden()) {
                    sb.append("-h");
                }

                boolean valid = false;

                if (file.canRead()) {
                    sb.append('-').append('r');
                    valid = true;
                }

                if (file.canWrite()) {
                    if (!valid)
                        sb.append('-');

                    sb.append("w");
                    valid = true;
                }

                if (file.canExecute()) {
                    if (!valid)
                        sb.append('-');

                    sb.append("e");
                }

                sb.append('|').append(file.length());

                if (suffix != null)
                    sb.append(suffix);
            }

            return sb.toString();
        } catch (Throwable e) {
            Log.e(Logger.UTIL, e);
        }

        return "";
    }

    /**
     * Appends "Device[manufacturer|device|model]" from Build and creates the builder when null is
     * passed.
     */
    public static StringBuilder dumpDevice(StringBuilder sb) {
        if (sb == null)
            sb = new StringBuilder();

        sb.append("Device[").append(Build.MANUFACTURER).append('|').append(Build.DEVICE).append('|')
          .append(Build.MODEL).append(']');

        return sb;
    }

    /**
     * Logs the directory with indentation equal to level. It recurses into every subdirectory
     * first and then logs this directory's files one tab deeper. In the log, nested trees
     * therefore appear before the files of their parent. listFiles can return null on an I/O or
     * permission failure, and then only the directory line is logged.
     */
    private static void dumpFolder(File file, int level) {
        if (file == null || !file.exists()) {
            return;
        }

        StringBuilder tab = new StringBuilder();

        for (int i = 0; i < level; i++) {
            tab.append('\t');
        }

        String tabs = tab.toString();

        Log.trace(Logger.UTIL, tabs, file.isDirectory() ? file.getAbsolutePath() : file.getName(),
                  dumpAttrs(file, "[", "]"));

        File[] files = file.listFiles();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File f = files[i];

                if (f.isDirectory()) {
                    dumpFolder(f, level + 1);
                }
            }

            for (int i = 0; i < files.length; i++) {
                File f = files[i];

                if (f.isFile()) {
                    Log.trace(Logger.UTIL, tabs, "\t", f.getName(), dumpAttrs(f, "[", "]"));
                }
            }
        }
    }

    /**
     * Exceptions are swallowed here. getLoadedLibs already logs its own failures and returns what
     * it collected so far.
     */
    public static void dumpLoadedLibs() {
        try {
            Set<String> libs = getLoadedLibs();

            if (!libs.isEmpty()) {
                Log.trace(Logger.UTIL, "Loaded libs:");

                for (String lib : libs) {
                    Log.trace(Logger.UTIL, "\t", lib);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Null-safe equality: two nulls are equal, and exactly one null is unequal.
     */
    public static boolean equals(Object o1, Object o2) {
        if (o1 == o2)
            return true;

        if (o1 == null || o2 == null)
            return false;

        return o1.equals(o2);
    }

    /**
     * Appends the version components, which are fixed in the code, joined with '.' and '_'.
     */
    public static StringBuilder getAppVer(StringBuilder sb) {
        if (sb == null)
            sb = new StringBuilder(32);

        sb.append("5.25").append('.').append(234);

        if (!TextUtils.isEmpty("498")) {
            sb.append('_').append("498");
        }

        return sb;
    }

    /**
     * The epoch literal is milliseconds. It is formatted with TimeHelper's UTC formatter and
     * followed by " UTC". If parsing or formatting throws, the error is logged and the version
     * part alone is returned.
     */
    public static String getAppVerAndEpoch(StringBuilder sb) {
        if (sb == null)
            sb = new StringBuilder(64);

        getAppVer(sb);

        try {
            long epoch = Long.parseLong("1681307530133");

            if (epoch > 0) {
                sb.append(',').append(' ').append(TimeHelper.getUtcEpochFormatter().format(Long.valueOf(epoch)))
                  .append(" UTC");
            }


        } catch (Throwable e) {
            Log.e(Logger.UTIL, e);
        }

        return sb.toString();
    }

    public static boolean getBoolean(int id) {
        Resources res = TheApplication.getAppContext().getResources();

        return res.getBoolean(id);
    }

    /**
     * The returned instance is the single shared formatter. Changing it, or calling again with the
     * other flag, affects every holder. With inCents true, 5 formats as "5.00". With false, 5
     * gives "5" and 5.5 gives "5.5". At most two fraction digits come from the pattern.
     */
    public static DecimalFormat getCurrencyFormatter(boolean inCents) {
        sCurrencyFormatter.setMinimumFractionDigits(inCents ? 2 : 0);

        return sCurrencyFormatter;
    }

    public static int getDefaultMargin() {
        return sDefaultMargin;
    }

    public static float getDimen(int id) {
        Resources res = TheApplication.getAppContext().getResources();

        return res.getDimension(id);
    }

    /**
     * getIdentifier returns 0 rather than throwing when no drawable has that name, so 0 means "not
     * found" either way. A null or empty name also yields 0.
     */
    public static int getDrawableResId(String name) {
        if (!TextUtils.isEmpty(name)) {
            Context context = TheApplication.getAppContext();
            Resources res = context.getResources();

            try {
                return res.getIdentifier(name, "drawable", context.getPackageName());
            } catch (Resources.NotFoundException e) {
                Log.e(Logger.UTIL, e);
            }
        }

        return 0;
    }

    /**
     * Reads the advertising ID through the Play services advertising-ID client. Any exception from
     * the lookup is logged as a warning. The ad-tracking-limited state is also logged.
     */
    public static String getGoogleAdId() {
        String value = "";

        try {
            com.google.android.gms.ads.identifier.AdvertisingIdClient.Info adInfo = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(TheApplication.getAppContext());

            Log.wIf(Logger.CONTROLLER, adInfo.isLimitAdTrackingEnabled(), "Ad tracking limited");

            // value stays empty, not null, when the lookup throws or isLimitAdTrackingEnabled() is true.
            if (!adInfo.isLimitAdTrackingEnabled()) {
                value = adInfo.getId();
            }

        } catch (Exception e) {
            Log.w(Logger.CONTROLLER, "Can't get google AD id: ", e);
        }

        return value;
    }

    /**
     * Concatenates the link prefix from string resources with this app's package name.
     */
    public static String getGooglePlayAppLink() {
        return TextHelper.getString(R.string.google_play_app_link) + TheApplication.getAppContext().getPackageName();
    }

    public static int getInt(int id) {
        Resources res = TheApplication.getAppContext().getResources();

        return res.getInteger(id);
    }

    public static int[] getIntArray(int id) {
        Resources res = TheApplication.getAppContext().getResources();

        return res.getIntArray(id);
    }

    /**
     * getDimensionPixelSize rounds the dimension to whole pixels, and a non-zero dimension never
     * rounds to 0.
     */
    public static int getIntPixelDimen(int id) {
        Resources res = TheApplication.getAppContext().getResources();

        return res.getDimensionPixelSize(id);
    }

    /**
     * Returns defValue only when the bundle itself is null. A missing or empty key leaves value
     * null, and a parse error is logged and also yields null.
     */
    public static JSONObject getJsonFromBundle(Bundle bundle, String key, JSONObject defValue) {
        if (bundle == null) {
            return defValue;
        }

        JSONObject value = null;

        try {
            String jsonStr = bundle.getString(key);

            if (!TextUtils.isEmpty(jsonStr)) {
                value = new JSONObject(jsonStr);
            }
        } catch (Exception e) {
            Log.e(Logger.UTIL, e);
            value = null;
        }

        return value;
    }

    /**
     * A null password is passed to KeyStore.load as a null char array. Exceptions from the type
     * lookup or from loading propagate to the caller.
     */
    public static KeyStore getKeystore(InputStream is, String type, String password)
        throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance(type);

        keyStore.load(is, password != null ? password.toCharArray() : null);

        return keyStore;
    }

    /**
     * Returns null on any failure: bad resource id, unknown type or wrong password. The raw
     * resource stream is closed in every case.
     */
    public static KeyStore getKeystoreFromRawResource(int resId, String type, String password) {
        KeyStore res = null;
        Resources resources = TheApplication.getAppContext().getResources();
        InputStream is = null;

        try {
            is = resources.openRawResource(resId);

            res = getKeystore(is, type, password);
        } catch (Exception e) {
            Log.e(Logger.UTIL, e);
        } finally {
            closeQuietly(is);
        }

        return res;
    }

    /**
     * Scans /proc/<pid>/maps, where each mapped region is one line and the path is the last
     * space-separated token. A library usually maps several regions, so the Set keeps each path
     * once. Lines not ending in ".so" are ignored. A read error is logged and returns the partial
     * set.
     */
    public static Set<String> getLoadedLibs() {
        Set<String> libs = new HashSet<String>();
        BufferedReader br = null;

        try {
            br = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/maps"));

            for (String line; (line = br.readLine()) != null; ) {
                if (line.endsWith(".so")) {
                    int n = line.lastIndexOf(" ");

                    libs.add(line.substring(n + 1));
                }
            }
        } catch (Exception e) {
            Log.e(Logger.UTIL, e);
        } finally {
            closeQuietly(br);
        }

        return libs;
    }

    /**
     * optLong also coerces numeric strings and returns defValue for a missing or non-numeric key.
     */
    public static long getLongFromJson(JSONObject json, String key, long defValue) {
        return (json != null) ? json.optLong(key, defValue) : defValue;
    }

    public static int getPixelDimen(int id) {
        Resources res = TheApplication.getAppContext().getResources();

        return res.getDimensionPixelSize(id);
    }

    /**
     * Builds a drawable name such as "pr_level_12" for level 12. A level of -1 skips the lookup
     * and returns 0.
     */
    public static int getPrLevelDrawableResId(int level) {
        return (level != -1) ? getDrawableResId("pr_level_" + Integer.toString(level)) : 0;
    }

    public static String getResourceName(int resId) {
        return TheApplication.getAppContext().getResources().getResourceName(resId);
    }

    public static Resources getResources() {
        return TheApplication.getAppContext().getResources();
    }

    public static int getScreenWidth() {
        return Gdx.graphics.getWidth();
    }

    public static int getSpinnerShowDelay() {
        return sSpinnerShowDelay;
    }

    public static String getStringFromJson(JSONObject json, String key, String defValue) {
        return (json != null) ? json.optString(key, defValue) : defValue;
    }

    /**
     * Reads an integer resource and widens it to float. No scaling is done here.
     */
    public static float getTimeoutInMillis(int id) {
        Resources res = TheApplication.getAppContext().getResources();

        return res.getInteger(id);
    }

    /**
     * Converts the integer resource to seconds. For example, 1500 becomes 1.5f.
     */
    public static float getTimeoutInSecs(int id) {
        return getTimeoutInMillis(id) / 1000f;
    }

    public static int getTouchMinSize() {
        return sMinTouchSize;
    }

    public static String getUrlFromJson(JSONObject json, String protocolKey, String hostKey,
                                        String portKey, String pathKey, String defValue) {
        if (json == null)
            return defValue;

        String protocol = null;

        if (!TextUtils.isEmpty(protocolKey)) {
            protocol = json.optString(protocolKey, null);

            if (TextUtils.isEmpty(protocol))
                return defValue;
        }

        String ip = null;

        if (!TextUtils.isEmpty(hostKey)) {
            ip = json.optString(hostKey, null);

            if (TextUtils.isEmpty(ip))
                return defValue;
        }

        // Integer.MIN_VALUE marks "no port". It is passed to URI as -1, so no ":port" is emitted.
        int port = Integer.MIN_VALUE;

        // A present key with a non-numeric value makes optInt return MIN_VALUE, which fails the
        // range check just like 0 or 70000 and returns defValue.
        if (!TextUtils.isEmpty(portKey) && json.has(portKey)) {
            port = json.optInt(portKey, Integer.MIN_VALUE);

            if (port < 1 || port > 0xFFFF)
                return defValue;
        }

        StringBuilder sb = null;

        try {
            // URI validates the host and quotes illegal characters. Any exception leaves sb null,
            // which leads to defValue below.
            URI uri = new URI(protocol, null, ip, port > 0 ? port : -1, null, null, null);

            sb = new StringBuilder(32);

            String scheme = uri.getScheme();

            if (!TextUtils.isEmpty(scheme)) {
                sb.append(scheme).append("://");
            }

            String authority = uri.getAuthority();

            if (!TextUtils.isEmpty(authority))
                sb.append(authority);
        } catch (Throwable ignored) {
        }

        // This is also reached when both protocol and host keys were empty, because the URI then
        // has neither a scheme nor an authority.
        if (sb == null || sb.length() == 0)
            return defValue;

        if (!TextUtils.isEmpty(pathKey)) {
            String path = json.optString(pathKey, null);

            if (!TextUtils.isEmpty(path))
                sb.append('/').append(path);
        }

        return sb.toString();
    }

    /**
     * Returns the position of the first match. A null array or no match gives -1.
     */
    public static int indexOf(int[] list, int value) {
        int res = -1;
        int count = (list != null) ? list.length : 0;

        for (int i = 0; i < count; i++) {
            if (list[i] == value) {
                res = i;
                break;
            }
        }

        return res;
    }

    /**
     * Compares the main looper's thread object with the calling thread.
     */
    public static boolean isCurrentThreadMain() {
        Looper uiThread = Looper.getMainLooper();

        return uiThread != null && uiThread.getThread() == Thread.currentThread();
    }

    /**
     * item must not be null. The comparison is an exact, case-sensitive match against a fixed
     * provider string.
     */
    public static boolean isMegogoProvider(VODShortItemModel item) {
        return !TextUtils.isEmpty(item.contentProvider) && item.contentProvider.equals("MEGOGO");
    }

    /**
     * The extensions can appear anywhere in the lower-cased URL, including the query, as long as
     * the scheme is http or https.
     */
    public static boolean isValidHlsOrDashUrl(String url) {
        return isValidHttpUrl(url)
                && (url.toLowerCase().contains(".m3u8") || url.toLowerCase().contains(".mpd"));
    }

    public static boolean isValidHttpUrl(String url) {
        return URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url);
    }

    /**
     * Matches only when the URL ends with the extension, so a query string after ".png" makes it
     * fail.
     */
    public static boolean isValidImageUrl(String url) {
        boolean res = false;

        if (!TextUtils.isEmpty(url)) {
            String urlDown = url.toLowerCase();

            res = urlDown.endsWith(".png") || urlDown.endsWith(".jpg") || urlDown.endsWith(".jpeg");
        }

        return res;
    }

    /**
     * url must not be null. This is a plain prefix check with no further parsing.
     */
    public static boolean isValidUdpUrl(String url) {
        return url.startsWith(UDP_PREFIX);
    }

    /**
     * Encodes with the named charset and then hashes. A null or empty source gives null. An
     * unsupported encoding or algorithm is logged and gives null.
     */
    public static byte[] makeHash(String source, String encoding, String algorithm) {
        byte[] result = null;

        if (!TextUtils.isEmpty(source)) {
            try {
                byte[] buf = source.getBytes(encoding);

                result = makeHash(buf, algorithm);
            } catch (Exception e) {
                Log.e(Logger.UTIL, e);
            }
        }

        return result;
    }

    /**
     * MD5 yields 16 bytes and SHA-1 yields 20. A null or empty buffer returns null without
     * creating a digest.
     */
    public static byte[] makeHash(byte[] buf, String algorithm) {
        byte[] result = null;

        if (buf != null && buf.length != 0) {
            try {
                MessageDigest md = MessageDigest.getInstance(algorithm);

                md.update(buf);
                result = md.digest();
            } catch (Exception e) {
                Log.e(Logger.UTIL, e);
            }
        }

        return result;
    }

    public static byte[] makeMd5Hash(String source, String encoding) {
        return makeHash(source, encoding, DIGEST_ALGORITHM_MD5_NAME);
    }

    public static byte[] makeMd5Hash(byte[] buf) {
        return makeHash(buf, DIGEST_ALGORITHM_MD5_NAME);
    }

    public static byte[] makeSha1Hash(String source, String encoding) {
        return makeHash(source, encoding, DIGEST_ALGORITHM_SHA1_NAME);
    }

    public static byte[] makeSha1Hash(byte[] buf) {
        return makeHash(buf, DIGEST_ALGORITHM_SHA1_NAME);
    }

    /**
     * Returns null if the array resource is missing. A returned TypedArray is meant to be recycled
     * by the caller.
     */
    public static TypedArray obtainTypedArray(int id) {
        Context context = TheApplication.getAppContext();
        TypedArray typedArray = null;

        try {
            typedArray = context.getResources().obtainTypedArray(id);
        } catch (Exception e) {
            Log.e(Logger.UTIL, e);
        }

        return typedArray;
    }

    /**
     * Reflects over Intent's static FLAG_ constants and logs each one whose bits overlap the
     * intent's flags. Fields that are not static ints throw, and the exception is printed and
     * skipped.
     */
    public static void printIntentFlags(Intent intent) {
        for (Field f : Intent.class.getDeclaredFields()) {
            if (f.getName().startsWith("FLAG_")) {
                try {
                    int flag = f.getInt(null);

                    if ((flag & intent.getFlags()) != 0) {
                        Log.d(Logger.UTIL, "kiol intent flag: ", f.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readSystemPlatformProp() {
        return readSystemProp(PLATFORM_PROP);
    }

    /**
     * Runs the getprop binary with the property name and keeps the last output line. Stderr is
     * merged into the same stream, so any error text is read as output too. An empty property name
     * returns null without starting a process, and any exception gives null.
     */
    public static String readSystemProp(String prop) {
        String result = null;

        if (!TextUtils.isEmpty(prop)) {
            ProcessBuilder pb = new ProcessBuilder(SYS_GETPROP_CMD, prop);
            InputStream is = null;
            Process proc = null;
            BufferedReader reader = null;

            try {
                pb.redirectErrorStream(true);
                proc = pb.start();
                is = proc.getInputStream();

                reader = new BufferedReader(new InputStreamReader(is));

                // the last line of the output is the value
                for (String line = reader.readLine(); line != null;) {
                    result = line;

                    line = reader.readLine();
                }

                proc.destroy();
            } catch (Exception e) {
                result = null;

                Log.e(Logger.UTIL, e);
            } finally {
                closeQuietly(reader);
            }
        }

        return result;
    }

    /**
     * Walks from the object's class up through its superclasses. The first class declaring the
     * name wins, so a subclass field hides a superclass field of the same name. The field is made
     * accessible so private fields can be read. A null object or empty name returns null without
     * throwing.
     */
    public static Field retrieveField(Object obj, String fieldName) throws NoSuchFieldException {
        Field field = null;

        if (obj != null && !TextUtils.isEmpty(fieldName)) {
            for (Class<?> cls = obj.getClass(); cls != null && field == null;
                 cls = cls.getSuperclass()) {
                try {
                    field = cls.getDeclaredField(fieldName);
                } catch (NoSuchFieldException ignored) {
                }
            }

            if (field == null) {
                throw new NoSuchFieldException(fieldName);
            }

            field.setAccessible(true);
        }

        return field;
    }

    /**
     * Works like retrieveField. getDeclaredMethod needs the parameter types to match exactly, so a
     * subtype argument class will not find the method.
     */
    public static Method retrieveMethod(Object obj, String methodName, Class<?>... params)
        throws NoSuchMethodException {
        Method method = null;

        if (obj != null && !TextUtils.isEmpty(methodName)) {
            for (Class<?> cls = obj.getClass(); cls != null && method == null;
                 cls = cls.getSuperclass()) {
                try {
                    method = cls.getDeclaredMethod(methodName, params);
                } catch (NoSuchMethodException ignored) {
                }
            }

            if (method == null) {
                throw new NoSuchMethodException(methodName);
            }

            method.setAccessible(true);
        }

        return method;
    }

    /**
     * Always queues the runnable on the main looper, even when called from the main thread, so it
     * never runs inline. Returns Handler.post's result, which is false if the looper is exiting.
     */
    public static boolean runOnUiThread(Runnable runnable) {
        boolean result = false;
        Looper uiThread = Looper.getMainLooper();

        if (uiThread != null) {
            Handler handler = new Handler(uiThread);

            result = handler.post(runnable);
        }

        return result;
    }

    /**
     * Same as the one-argument form, with a delay in milliseconds counted from now.
     */
    public static boolean runOnUiThread(Runnable runnable, long delay) {
        boolean result = false;
        Looper uiThread = Looper.getMainLooper();

        if (uiThread != null) {
            Handler handler = new Handler(uiThread);

            result = handler.postDelayed(runnable, delay);
        }

        return result;
    }

    /**
     * The empty list is shared and immutable, so callers must not add to it.
     */
    public static <T> List<T> safeRead(List<T> list) {
        return list != null ? list : Collections.<T>emptyList();
    }

    /**
     * Does nothing when there are no recipients. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * context start the chooser. A start failure, such as having no e-mail app, is logged.
     */
    public static void sendEmail(Context context, String subject,
                                 File file, String[] recipients) {
        Log.sv(Logger.UTIL, subject, recipients);

        if (recipients != null && recipients.length > 0) {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

            if (file != null && file.exists()) {
                // A file: link would be refused when the chooser starts (API 24 and later); the
                // manifest's FileProvider gives the e-mail app a content: link it may read.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".logfileprovider", file);

                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            Intent chooser = null;

            try {
                chooser = Intent.createChooser(emailIntent, "");
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(chooser);
            } catch (Exception e) {
                Log.e(Logger.UTIL, e);
            }
        }
    }

    public static void startBrowser(final Activity activity, String url) {
        if (activity == null)
            return;

        String actualUrl = url;

        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            actualUrl = "http://" + url;
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(Uri.parse(actualUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (MiscHelper.isCurrentThreadMain()) {
            activity.startActivity(intent);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Uses the same thread handling as startBrowser, opening the system settings screen.
     */
    public static void startSettings(final Activity activity) {
        if (activity == null)
            return;

        final Intent intent = new Intent(Settings.ACTION_SETTINGS);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (MiscHelper.isCurrentThreadMain()) {
            activity.startActivity(intent);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * The target package and class names come from string resources. If the component is not
     * installed, ActivityNotFoundException is caught and logged. Other start failures are not
     * caught.
     */
    public static void startSumavisionFileBrowser() {
        Intent intent = new Intent();
        String packageName = TextHelper.getString(R.string.sumavision_file_browser_package_name);
        String className = TextHelper.getString(R.string.sumavision_file_browser_class_name);
        intent.setClassName(packageName, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            TheApplication.getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(128, "File browser not found on this device");
        }
    }

    /**
     * Uses the same thread handling as startBrowser, opening the Wi-Fi settings screen.
     */
    public static void startWifiSettings(final Activity activity) {
        if (activity == null)
            return;

        final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (MiscHelper.isCurrentThreadMain()) {
            activity.startActivity(intent);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Reads the stream to its end through a pooled buffer of bufSize bytes. size is only the
     * initial capacity and is cast to int. The buffer goes back to the pool and the output stream
     * is closed even when a read throws. The returned array comes from toByteArray, taken before
     * the close.
     */
    public static byte[] toBytes(InputStream in, long size, ByteArrayPool pool, int bufSize)
        throws IOException {
        PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(pool, (int) size);
        byte[] buf = null;

        try {
            buf = pool.getBuf(bufSize);

            for (int count = -1; (count = in.read(buf)) != -1; ) {
                bytes.write(buf, 0, count);
            }

            return bytes.toByteArray();
        } finally {
            pool.returnBuf(buf);
            closeQuietly(bytes);
        }
    }

    /**
     * Each byte is masked to 0–255 and padded to two lower-case hex digits. For example, {0x0A,
     * 0xFF} gives "0aff". A null or empty input returns null.
     */
    public static String toHexString(byte[] value) {
        if (value == null || value.length == 0)
            return null;

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < value.length; i++) {
            int unsigned = value[i] & 0xFF;

            if (unsigned < 16) sb.append('0');

            sb.append(Integer.toHexString(unsigned));
        }

        return sb.toString();
    }

    /**
     * Integer division truncates, so 1999 ms gives 1 and -1999 gives -1.
     */
    public static long toSecs(long millis) {
        return millis / 1000;
    }

    /**
     * Maps the listener message ids to their constant names for logging. Any other id gives "???".
     */
    public static String toString(int msgId) {
        switch (msgId) {
            default:
                return "???";

            case GLListener.MESSAGE_CHANNEL_LIST_CHANGED:
                return "MESSAGE_CHANNEL_LIST_CHANGED";

            case GLListener.MESSAGE_CHANNEL_PARAM_CHANGED:
                return "MESSAGE_CHANNEL_PARAM_CHANGED";

            case GLListener.MESSAGE_CHANNEL_TOKEN_EXPIRED:
                return "MESSAGE_CHANNEL_TOKEN_EXPIRED";

            case GLListener.MESSAGE_CHANNEL_TOKEN_UPDATED:
                return "MESSAGE_CHANNEL_TOKEN_UPDATED";
        }
    }

    /**
     * Unlike runOnUiThread, this never drops the runnable. If there is no main looper or posting
     * throws, it runs immediately on the calling thread and the delay is ignored.
     */
    public static void tryRunOnUiThread(Runnable runnable, long delay) {
        Looper uiThread = Looper.getMainLooper();

        if (uiThread != null) {
            try {
                Handler handler = new Handler(uiThread);

                handler.postDelayed(runnable, delay);
                return;
            } catch (Exception e) {
                Log.e(Logger.UTIL, e);
            }
        }

        // no main looper or posting failed: run in place
        runnable.run();
    }

    public static String verifyUrl(String value, String defValue) {
        String res = defValue;

        try {
            URI uri = URI.create(value);
            StringBuilder sb = new StringBuilder(uri.getScheme());

            sb.append("://").append(uri.getAuthority());

            res = sb.toString();
        } catch (Exception e) {
            Log.e(Logger.UTIL, e);
        }

        return res;
    }

    /**
     * Runs logCmd and writes its stdout line by line to a file in the external storage root. When
     * compressed, the file is named name + ".zip" and holds one entry named logFileName. The file
     * is made world-readable. Any exception returns null. The process is destroyed and the streams
     * closed in every case.
     */
    public static File writeLogToFile(String logFileName, String logCmd, boolean compressed) {
        File logFile = null;
        Process logProcess = null;
        BufferedReader logReader = null;
        OutputStreamWriter logWriter = null;
        FileOutputStream logStream = null;

        Log.svIf(Logger.UTIL, compressed, logCmd, "compress");
        Log.svIf(Logger.UTIL, !compressed, logCmd);

        try {
            logProcess = Runtime.getRuntime().exec(logCmd);
            logReader = new BufferedReader(new InputStreamReader(logProcess.getInputStream()));

            logFile = new File(Environment.getExternalStorageDirectory().toString()
                                   + File.separator + (compressed ? logFileName + ".zip" : logFileName));
            logStream = new FileOutputStream(logFile);
            logFile.setReadable(true, false);

            if (compressed) {
                ZipOutputStream zipOs = new ZipOutputStream(logStream);

                zipOs.putNextEntry(new ZipEntry(logFileName));
                logWriter = new OutputStreamWriter(zipOs, "UTF-8");
            } else {
                logWriter = new OutputStreamWriter(logStream, "UTF-8");
            }

            for (String line = logReader.readLine(); line != null;) {
                logWriter.append(line).append('\n');

                line = logReader.readLine();
            }
        } catch (Exception e) {
            logFile = null;

            Log.e(Logger.UTIL, e);
        } finally {
            if (logProcess != null)
                logProcess.destroy();

            closeQuietly(logReader);
            // Closing the writer first closes the wrapped ZipOutputStream, which finishes the
            // entry and writes the zip directory. Closing logStream afterwards is then a second,
            // harmless close.
            closeQuietly(logWriter);
            closeQuietly(logStream);
        }

        return logFile;
    }

    /**
     * The name uses a random int, which can be negative, as in "Log-42.txt". The "-d" option makes
     * logcat dump and exit, so reading reaches end of stream.
     */
    public static File writeLogToFile(boolean compressed) {
        Random r = new Random();
        return writeLogToFile("Log" + Integer.toString(r.nextInt()) + ".txt", LOGCAT_CMD, compressed);
    }

    public static String writeLogToString(boolean compressed) {
        return writeLogToString(compressed, MAX_LOG_SIZE_KB);
    }

    /**
     * Captures the logcat dump into memory, keeps only the newest maxSizeKb*1024 characters and
     * optionally base64-encodes them. Here "compressed" only selects base64; nothing is zipped. A
     * non-positive maxSizeKb falls back to MAX_LOG_SIZE_KB. Empty output or any failure yields
     * EMPTY_LOG.
     */
    public static String writeLogToString(boolean compressed, int maxSizeKb) {
        Log.sv(Logger.UTIL);

        if (maxSizeKb <= 0) {
            maxSizeKb = MAX_LOG_SIZE_KB;
        }

        Log.traceIf(Logger.UTIL, !compressed, "max: ", maxSizeKb, "Kb");
        Log.traceIf(Logger.UTIL, compressed, "max: ", maxSizeKb, "Kb base64");

        Process logProcess = null;
        InputStreamReader logFileReader = null;
        BufferedReader bufferedReader = null;
        String line = "";
        StringBuilder sb = new StringBuilder();
        String result = null;

        try {
            logProcess = Runtime.getRuntime().exec(LOGCAT_CMD);
            logFileReader = new InputStreamReader(logProcess.getInputStream());
            bufferedReader = new BufferedReader(logFileReader);

            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line + "\n");
            }

            Log.trace(Logger.UTIL, "Log length: ", sb.length());

            String resultAsString;

            if (TextUtils.isEmpty(sb)) {
                resultAsString = EMPTY_LOG;
            } else {
                int maxBytes = maxSizeKb * 1024;

                // leave room for the base64 overhead
                if (compressed) {
                    // The compound assignment narrows back to int. For 512 KB, 524288 * 0.7 is
                    // 367001, and base64 grows that by 4/3 to about 489336, under the 524288
                    // limit.
                    maxBytes *= 0.7f;
                }

                if (maxBytes < sb.length()) {
                    // Deleting from the front keeps the tail, which holds the most recent log
                    // lines.
                    sb.delete(0, sb.length() - maxBytes);
                }

                resultAsString = sb.toString();
            }

            // getBytes uses the platform default charset. NO_WRAP keeps the base64 output on a
            // single line.
            result = compressed ? new String(Base64.encode(resultAsString.getBytes(),
                                                           Base64.NO_WRAP)) : resultAsString;
        } catch (Throwable e) {
            Log.e(Logger.UTIL, e);

            result = EMPTY_LOG;
        } finally {
            closeQuietly(bufferedReader);
            closeQuietly(logFileReader);

            if (logProcess != null)
                logProcess.destroy();

            Log.trace(Logger.UTIL, "done");
        }

        return result;
    }
}
