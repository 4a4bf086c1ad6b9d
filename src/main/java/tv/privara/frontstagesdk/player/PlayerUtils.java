/*
 * Static helpers sit between the player library and the rest of the playback package: they
 * translate settings into player enums, read screen size and orientation, and turn video track
 * properties into bitrates, dimensions and PlaybackState segments. They also prepare files and
 * native code in the app's data directory. checkPlayerVersion copies the capability file and
 * clears the stored vstore file when the remembered player build string changes. Path and log
 * strings are built in a per-thread StringBuilder from getThreadStringBuilder, which is cleared on
 * each call. Most methods log failures and return -1, null, false or an empty array rather than
 * throw.
 */
package tv.privara.frontstagesdk.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.visualon.OSMPPlayer.VOCommonPlayer;
import com.visualon.OSMPPlayer.VOCommonPlayerAssetSelection.VOOSMPAssetIndex;
import com.visualon.OSMPPlayer.VOCommonPlayerAssetSelection.VOOSMPAssetProperty;
import com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_ASPECT_RATIO;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RENDER_TYPE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_ZOOM_MODE;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.player.res.raw.RawResourceIds;
import tv.privara.frontstagesdk.player.PlaybackState.Segment;
import tv.privara.frontstagesdk.util.LongBox;
import tv.privara.frontstagesdk.util.Logger;

public final class PlayerUtils {
    static final VO_OSMP_RENDER_TYPE renderType = VO_OSMP_RENDER_TYPE.VO_OSMP_RENDER_TYPE_NATIVE_WINDOW;
    static final VO_OSMP_ASPECT_RATIO aspectRatio = VO_OSMP_ASPECT_RATIO.VO_OSMP_RATIO_AUTO;
    static final VO_OSMP_RETURN_CODE successCode = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    /**
     * The bitrate, chunk and playlist event codes are kept as raw ints so they can be compared
     * directly with the int arguments of adaptive-streaming info events.
     */
    static final int bitrateChangeEvent = VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_BITRATE_CHANGE.getValue();
    static final int chunkBeginEvent = VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_CHUNK_BEGINDOWNLOAD.getValue();
    static final int chunkDownloadOkEvent = VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_CHUNK_DOWNLOADOK.getValue();
    static final int playlistDownloadOkEvent = VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_PLAYLIST_DOWNLOADOK.getValue();
    private static final Pattern digitsPattern = Pattern.compile("(\\d+)");
    /**
     * Map: [ Thread id, StringBuilder ]
     */
    private static final Map<Long, StringBuilder> threadBuilders = new ConcurrentHashMap<>();
    /**
     * Shared by every caller and overwritten on each updateViewSize call; they hold the last
     * measured display size for logging.
     */
    private static final LongBox width = new LongBox(), height = new LongBox();

    /**
     * Sets the player view to the full default-display size in pixels and returns the player's
     * result code; when no window manager is available it skips the resize but still reports
     * success.
     */
    static VO_OSMP_RETURN_CODE updateViewSize(Context context, VoPlayer player) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            Logger.logTagged(Logger.PLAYBACK, player, "window manager invalid");
            return successCode;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        width.setValue(metrics.widthPixels);
        height.setValue(metrics.heightPixels);
        Logger.logInfo(Logger.PLAYBACK, player, width, "x", height);
        return player.setViewSize(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Maps ASPECT_FILL to pan-and-scan, ASPECT_FIT to letterbox and STRETCH to fit-window; a null
     * or unmapped mode yields null, so callers must handle a missing zoom mode.
     */
    static VO_OSMP_ZOOM_MODE toZoomMode(VideoScalingMode mode) {
        if (mode == null) {
            Logger.logDebug(Logger.PLAYBACK);
            return null;
        }
        switch (mode) {
            case ASPECT_FILL: return VO_OSMP_ZOOM_MODE.VO_OSMP_ZOOM_PANSCAN;
            case ASPECT_FIT: return VO_OSMP_ZOOM_MODE.VO_OSMP_ZOOM_LETTERBOX;
            case STRETCH: return VO_OSMP_ZOOM_MODE.VO_OSMP_ZOOM_FITWINDOW;
        }
        Logger.logError(Logger.PLAYBACK, "Unsupported video scaling mode:", mode);
        return null;
    }

    static boolean isSuccess(VO_OSMP_RETURN_CODE code) {
        return successCode == code;
    }

    /**
     * Same check as isSuccess, for callbacks that report the result as a raw int instead of the
     * enum.
     */
    static boolean isNoError(int code) {
        return successCode.getValue() == code;
    }

    /**
     * Scans the property list for the first key that matches, ignoring case, and returns its value
     * through an unchecked cast to whatever type the caller expects; returns null for a null list,
     * a missing key or any exception.
     */
    private static <R> R getProperty(VOOSMPAssetProperty prop, String key) {
        if (prop == null) return null;
        try {
            final int count = prop.getPropertyCount();
            for (int i = 0; i < count; i++) {
                if (key.equalsIgnoreCase(prop.getKey(i))) {
                    return (R) prop.getValue(i);
                }
            }
        } catch (Exception e) {
            Logger.logException(Logger.PLAYBACK, e);
        }
        return null;
    }

    static String getDrmApiSymbol() {
        return "voGetVerimatrixDRMAPI";
    }

    static String getDrmLibraryName() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? "voDRM_Verimatrix_AES128_S42" : "voDRM_Verimatrix_AES128_S43";
    }

    /**
     * Works out the natural orientation from the current rotation and size. For example, a phone
     * held sideways has rotation 90 and 1920 > 1080 width, so it counts as natural portrait and
     * maps to LANDSCAPE. A landscape-native tablet at rotation 90 maps to PORTRAIT instead. A
     * square display never counts as natural portrait.
     */
    static int getScreenOrientation(final Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            Logger.logMessage(Logger.PLAYBACK, "window manager invalid");
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        final int rotation = windowManager.getDefaultDisplay().getRotation();
        final DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;
        // Device whose natural orientation is portrait
        final boolean naturalPortrait =
                ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width)
                        || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height);
        if (naturalPortrait) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case Surface.ROTATION_180:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                case Surface.ROTATION_270:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                default:
                    Logger.logError(Logger.UTIL, "Unknown screen orientation. Defaulting to portrait");
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
        switch (rotation) {
            case Surface.ROTATION_0:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case Surface.ROTATION_90:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case Surface.ROTATION_180:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case Surface.ROTATION_270:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            default:
                Logger.logError(Logger.UTIL, "Unknown screen orientation. Defaulting to landscape");
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    static String getDataDir(final Context context) {
        return context.getApplicationInfo().dataDir;
    }

    /**
     * Copies raw resource id to absolutePath. The resource is opened first, so a resource that
     * cannot be opened also removes any stale copy. An existing non-file at the path aborts the
     * copy. An existing file is replaced only when overwrite is true, and otherwise left alone.
     * Name is used only in log text.
     */
    private static void copyRawResource(final Context context,
                                final int id,
                                final String name,
                                final String absolutePath,
                                boolean overwrite) {
        InputStream input = null;
        FileOutputStream output = null;
        try {
            final File file = new File(absolutePath);
            try {
                input = context.getResources().openRawResource(id);
            } catch (Exception e) {
                Logger.logException(Logger.PLAYBACK, e);
                if (file.exists()) {
                    Logger.logWarning(Logger.PLAYBACK, !file.delete(), "cant delete", absolutePath);
                }
                return;
            }
            if (file.exists()) {
                if (!file.isFile()) {
                    Logger.logError(Logger.PLAYBACK, "not a file:", absolutePath);
                    return;
                }
                if (overwrite) {
                    Logger.logWarning(Logger.PLAYBACK, !file.delete(), "cant delete", absolutePath);
                } else {
                    Logger.logWarning(Logger.PLAYBACK, "asset", name, "already exists");
                    return;
                }
            }
            file.createNewFile();
            output = new FileOutputStream(file);
            final byte[] buffer = new byte[1024];
            int read;
            // Streams in 1 KB chunks until read returns -1; any IOException lands in the outer
            // catch and leaves a partially written file.
            while ((read = input.read(buffer)) != -1)
            {
                output.write(buffer, 0, read);
            }
            output.flush();
        } catch (Exception e) {
            Logger.logException(Logger.PLAYBACK, e);
        } finally {
            // Both streams are closed here on every path, including the early returns; errors from
            // close are ignored.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns null if the resource cannot be opened; otherwise the caller owns the stream and must
     * close it.
     */
    static InputStream openDecoderStream(final Context context) {
        InputStream input = null;
        try {
            input = context.getResources().openRawResource(RawResourceIds.decoder);
        } catch (Exception e) {
            Logger.logException(Logger.PLAYBACK, e);
        }
        return input;
    }

    /**
     * Starts from a path built from the package name and prefers dataDir + "/lib/" when package
     * info resolves. It falls back to nativeLibraryDir when that directory is missing or cannot be
     * listed. The result always ends with a slash.
     */
    static String getNativeLibDir(final Context context, final StringBuilder sb) {
        final String packageName = context.getPackageName();
        String dir = "/data/data/" + packageName + "/lib/";
        try {
            dir = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.dataDir + "/lib/";
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() || dirFile.listFiles() == null) {
            try {
                dir = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.nativeLibraryDir + "/";
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return dir;
    }

    static void loadNativeLibrary() {
        try {
            // The library name depends on the API level. Catching Throwable turns an
            // UnsatisfiedLinkError into a log entry, so later native calls may fail instead of
            // this one.
            System.loadLibrary(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? "ViewRightWebClient" : "ViewRightVideoMarkClient");
        } catch (Throwable t) {
            Logger.logException(Logger.PLAYBACK, t);
        }
    }

    /**
     * Compares the build string stored under keyName with the expected one. The cap file is always
     * copied, but an existing copy is overwritten only on a mismatch.
     */
    static void checkPlayerVersion(final Context context, final String fileName, final String keyName) {
        final SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        final String currentVersion = prefs.getString(keyName, null);
        final boolean isDifferent = !TextUtils.equals("Von_v3.25.0_B104186_2017-09-30_vmx", currentVersion);
        // The path string is produced before the next getThreadStringBuilder call clears the same
        // builder, so that reuse does not disturb the copy.
        copyRawResource(context, RawResourceIds.cap, "cap.xml", getCapFilePath(context, getThreadStringBuilder()), isDifferent);
        if (isDifferent) {
            Logger.logDebug(Logger.PLAYBACK, "expected player version:", "Von_v3.25.0_B104186_2017-09-30_vmx",
                    "current:", (currentVersion == null ? "\u00f8" : currentVersion));
            // The preference is updated only if vstore.dat is gone, so a failed deletion makes the
            // next call retry. commit writes synchronously.
            if (deleteVstoreFile(context, getThreadStringBuilder())) {
                prefs.edit().putString(keyName, "Von_v3.25.0_B104186_2017-09-30_vmx").commit();
            }
        }
    }

    /**
     * Appends to sb rather than resetting it, so callers pass a fresh builder from
     * getThreadStringBuilder; the result is "<dataDir>/cap.xml".
     */
    static String getCapFilePath(final Context context, final StringBuilder sb) {
        sb.append(context.getApplicationInfo().dataDir).append(File.separatorChar).append("cap.xml");
        return sb.toString();
    }

    /**
     * Appends to sb, so sb must start empty. A missing file counts as success. If the builder is
     * still empty after the append, charAt(-1) throws and the method returns false.
     */
    static boolean deleteVstoreFile(final Context context, final StringBuilder sb) {
        Logger.logEntry(Logger.PLAYBACK);
        try {
            sb.append(context.getApplicationInfo().dataDir);
            // Adds a separator only if dataDir lacks a trailing one, so the path never gets a
            // doubled slash.
            if (sb.charAt(sb.length() - 1) != File.separatorChar) {
                sb.append(File.separatorChar);
            }
            sb.append("vstore.dat");
            final File vstoreFile = new File(sb.toString());
            if (!vstoreFile.exists()) {
                Logger.logExit(Logger.PLAYBACK);
                return true;
            }
            final boolean success = vstoreFile.delete();
            Logger.logDebug(Logger.PLAYBACK, success, "deleted:", vstoreFile.getAbsolutePath());
            Logger.logExit(Logger.PLAYBACK);
            return success;
        } catch (Exception e) {
            Logger.logException(Logger.PLAYBACK, e);
            Logger.logExit(Logger.PLAYBACK);
            return false;
        }
    }

    /**
     * Appends one line per segment, using each Segment's toString, then logs the whole builder,
     * including anything it already held.
     */
    static void dumpVideoQualities(final PlaybackState pbs, final StringBuilder sb) {
        Logger.logDebug(Logger.PLAYBACK, pbs == null, "Can't dump video qualities");
        if (pbs == null) {
            return;
        }
        final List<Segment> qualities = pbs.getSegments();
        final int count = qualities.size();
        sb.append("\n\n*** Video qualities: ***\n");
        for (int i = 0; i < count; i++) {
            sb.append(qualities.get(i)).append(' ').append('\n');
        }
        sb.append(' ').append('\n');
        Logger.logVerbose(Logger.PLAYBACK, sb);
    }

    /**
     * Returns true as soon as one track of the requested kind is available; a null player or a
     * zero or negative track count gives false.
     */
    static boolean hasAvailableTrack(final VOCommonPlayer player, final boolean isAudio) {
        if (player == null) return false;
        final int count = isAudio ? player.getAudioCount() : player.getVideoCount();
        for (int track = 0; track < count; track++) {
            if (isAudio) {
                if (player.isAudioAvailable(track)) return true;
            } else {
                if (player.isVideoAvailable(track)) return true;
            }
        }
        return false;
    }

    /**
     * Returns the highest parsable bitrate across video tracks. For example, tracks "800000" and
     * "1500000" give 1500000. It returns -1 when there is no player, no tracks, or no track with a
     * readable bitrate.
     */
    static int maxVideoBitrate(final VOCommonPlayer player) {
        int result = -1;
        final int count = player != null ? player.getVideoCount() : 0;
        if (count <= 0) return result;
        for (int track = 0; track < count; track++) {
            result = Math.max(result, parseBitrate(player.getVideoProperty(track)));
        }
        return result;
    }

    static int getPlayingBitrate(final VOCommonPlayer player) {
        return parseBitrate(getPlayingVideoProperty(player));
    }

    @SuppressWarnings("ConstantConditions")
    private static VOOSMPAssetProperty getPlayingVideoProperty(VOCommonPlayer player) {
        try {
            final VOOSMPAssetIndex index = player != null ? player.getPlayingAsset() : null;
            final int videoIndex = index != null ? index.getVideoIndex() : -1;
            return videoIndex >= 0 ?
                    player.getVideoProperty(videoIndex) :
                    null;
        } catch(Exception e) {
            Logger.logException(Logger.PLAYBACK, e);
            return null;
        }
    }

    /**
     * Resizes the state's segment list to the current video track count and refreshes each segment
     * in place, keeping its existing id. For example, with 3 tracks and playing index 1, only
     * segment 1 is marked current. If the player throws, the track count or playing index falls
     * back to 0 or -1, so no segment is current.
     */
    static void updateVideoQualities(final VoPlayer player, final PlaybackState pbs) {
        if (pbs == null) return;
        final VOOSMPAssetProperty[] props = getVideoProperties(player);
        int playingIndex = -1;
        try {
            VOOSMPAssetIndex assetIndex = player.getPlayingAsset();
            playingIndex = assetIndex != null ? assetIndex.getVideoIndex() : -1;
        } catch (Exception e) {
            Logger.logException(Logger.PLAYBACK, e);
        }
        final int count = props.length;
        pbs.setSegmentCount(count);
        for (int i = 0; i < count; i++) {
            final VOOSMPAssetProperty prop = props[i];
            final Segment seg = pbs.getSegment(i);
            pbs.updateSegment(seg,
                    playingIndex == i,
                    parseDimension(prop, true),
                    parseDimension(prop, false),
                    parseBitrate(prop),
                    seg.getId());
            // Only the current segment, and only when its start and end are both positive, feeds
            // the video and audio queue values.
            if (seg.isCurrent() && 0 < seg.getStart() && 0 < seg.getEnd()) {
                pbs.setVideoQueue(seg.getStart());
                pbs.setAudioQueue(seg.getEnd());
            }
        }
    }

    /**
     * Takes the first run of digits in the "bitrate" value, so "1200 kbps" gives 1200. A value
     * that is empty, has no digits, or has a digit run too large for an int gives -1.
     */
    private static int parseBitrate(final VOOSMPAssetProperty prop) {
        final String bitrateValue = (String) getProperty(prop, "bitrate");
        if (TextUtils.isEmpty(bitrateValue))
            return -1;
        try {
            final Matcher m = digitsPattern.matcher(bitrateValue);
            if (m.find() && m.groupCount() == 1)
                return Integer.parseInt(m.group(1));
        } catch (Exception e) {
            Logger.logException(Logger.PLAYBACK, e);
        }
        return -1;
    }

    /**
     * Unlike parseBitrate, the whole value must be an integer: "1280" gives 1280, while "1280px"
     * throws NumberFormatException, which is caught and gives -1.
     */
    private static int parseDimension(final VOOSMPAssetProperty prop, final boolean width) {
        try {
            final String value = (String) getProperty(prop, width ? "width" : "height");
            return !TextUtils.isEmpty(value) ? Integer.valueOf(value) : -1;
        } catch (Exception e) {
            Logger.logException(Logger.PLAYBACK, e);
        }
        return -1;
    }

    /**
     * Never returns null. A negative count is clamped to 0, and any exception, including a null
     * player, gives an empty array.
     */
    static VOOSMPAssetProperty[] getVideoProperties(final VOCommonPlayer player) {
        VOOSMPAssetProperty[] props;
        try {
            final int count = Math.max(0, player.getVideoCount());
            props = new VOOSMPAssetProperty[count];
            for (int i = 0; i < count; i++) {
                props[i] = player.getVideoProperty(i);
            }
        } catch (Exception e) {
            Logger.logException(Logger.PLAYBACK, e);
            props = new VOOSMPAssetProperty[0];
        }
        return props;
    }

    /**
     * Keeps one reusable builder per thread id and clears it on every call, so a builder obtained
     * earlier on the same thread is wiped by the next call. Entries are never removed from the
     * map.
     */
    static StringBuilder getThreadStringBuilder() {
        final Long threadId = Thread.currentThread().getId();
        StringBuilder result = threadBuilders.get(threadId);
        if (result == null) {
            threadBuilders.put(threadId, result = new StringBuilder(128));
        } else {
            result.setLength(0);
        }
        return result;
    }

    /**
     * Appends "Player pos: <position> [<windowStart>,<windowEnd>] <duration>" to sb and returns
     * the builder's whole contents.
     */
    static String describePlayerPosition(final PlaybackState pbs, final StringBuilder sb) {
        // debug player position
        return sb.append("Player pos: ").append(pbs.getCurrentPosition()).append(' ')
                .append('[').append(pbs.getWindowStart()).append(',').append(pbs.getWindowEnd()).append(']')
                .append(' ').append(pbs.getDuration()).toString();
    }

    /**
     * Loads the whole raw resource into memory in 2 KB chunks. Read errors reach the caller, and
     * the resource stream is closed in every case.
     */
    public static byte[] readDecoderBytes(final Context context) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream src = null;
        try {
            src = context.getResources().openRawResource(RawResourceIds.voviddec);
            final byte buffer[] = new byte[2048];
            int read;
            while ((read = src.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            if (src != null) {
                try {
                    src.close();
                } catch (IOException ignored) {
                }
            }
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
