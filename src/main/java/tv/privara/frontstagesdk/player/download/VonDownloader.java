/*
 * Downloads a stream to outputPath with the VisualOn streaming downloader, preceded by a VisualOn
 * player set up with the same native library path and DRM settings. start() reports an error to
 * the listener when outputPath contains "mp4"; otherwise it starts a worker thread and handler,
 * then runs initPlayer and initDownloader in that order. Any native call whose return code is not
 * VO_OSMP_ERR_NONE is logged and thrown, which makes start() call stop() and rethrow. stop()
 * snapshots progress, stops and destroys the native objects, and reports the snapshot through
 * onStopped. collectBitrates and pickBitrate read the video tracks' bitrates from an opened
 * downloader and choose one track index.
 */
package tv.privara.frontstagesdk.player.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StatFs;
import android.util.Log;
import android.util.Pair;

import com.visualon.OSMPPlayer.VOCommonPlayerAssetSelection;
import com.visualon.OSMPPlayer.VOOSMPInitParam;
import com.visualon.OSMPPlayer.VOOSMPType;
import com.visualon.OSMPPlayer.VOOSMPVerificationInfo;
import com.visualon.OSMPPlayerImpl.VOCommonPlayerImpl;
import com.visualon.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderInitParam;
import com.visualon.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderListener;
import com.visualon.VOOSMPStreamingDownloaderImpl.VOOSMPStreamingDownloaderImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.player.PlayerUtils;
import tv.privara.frontstagesdk.util.Logger;

public class VonDownloader extends BasePlayerDownloader {

    /**
     * Native library directory from resolveLibraryPath, passed to both the player and the
     * downloader init params.
     */
    private final String libraryPath;

    String contentId = null;
    Long position = 0L;
    VOOSMPStreamingDownloaderImpl streamingDownloader;
    private VOCommonPlayerImpl player = null;
    int retries = 0;

    /**
     * One worker thread per instance; a Thread can be started only once, so each instance supports
     * a single start().
     */
    private HandlerThread workerThread = new HandlerThread("VonDownloaderHandlerThread");
    /**
     * Stays null until start() creates it on the worker thread's looper.
     */
    Handler handler = null;
    final Runnable pollTask = new ProgressTicker(this);

    VonDownloader(Context context, String url, String outputPath, Quality quality, Listener listener) {
        super(context, url, outputPath, quality, listener);
        libraryPath = resolveLibraryPath(context);
    }

    /**
     * Builds the path in stages. It starts from /data/data/<package>/lib/ and replaces that with
     * dataDir + "/lib/" when the package info can be read. A failed lookup keeps the previous
     * value.
     */
    private static String resolveLibraryPath(Context context) {
        final String packageName = context.getPackageName();
        String libraryPath = "/data/data/" + packageName + "/lib/";
        try {
            libraryPath = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.dataDir + "/lib/";
        }
        catch (PackageManager.NameNotFoundException e) {
        }
        File libDir = new File(libraryPath);
        // listFiles() returns null when the path is not a readable directory; in that case, or
        // when it does not exist, nativeLibraryDir is used instead.
        if (!libDir.exists() || libDir.listFiles() == null) try {
            libraryPath = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.nativeLibraryDir + "/";
        }
        catch (PackageManager.NameNotFoundException e) {
        }

        return libraryPath;
    }

    /**
     * Only VO_OSMP_ERR_NONE passes. Any other code logs the code and a stack trace, then throws a
     * checked Exception without a throws clause.
     */
    private static void checkReturnCode(VOOSMPType.VO_OSMP_RETURN_CODE returnCode) {
        if (returnCode != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Exception exception = new Exception("Downloader initialization error");
            Logger.logError(128, "downloader error returnCode:", returnCode);
            Logger.logError(128, "downloader error stack:", Log.getStackTraceString(exception));
            // The RuntimeException type argument only satisfies the compiler; the erased cast
            // throws the original Exception, which start() catches as Exception.
            VonDownloader.<RuntimeException>sneakyThrow(exception);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * handler is assigned only in start(), so it may still be null here. Pending callbacks are
     * dropped before the native objects are destroyed, and the worker thread is quit.
     */
    final void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        workerThread.quitSafely();
        releasePlayer();
        releaseDownloader();
    }

    private void releaseDownloader() {
        if (streamingDownloader != null) {
            streamingDownloader.destroy();
            streamingDownloader = null;
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.destroy();
            player = null;
        }
    }

    /**
     * Requires an initialized streamingDownloader. It scans every property of each video track for
     * a key equal to "bitrate", ignoring case, and removes "bps" before parsing. For example,
     * "2000000 bps" becomes 2000000 and is paired with that track's index. Unparsable values are
     * logged and skipped, so the list can be shorter than the track count or empty.
     */
    final List<Pair<Long, Integer>> collectBitrates() {
        final List<Pair<Long, Integer>> bitrateList = new ArrayList<>();
        final int count = streamingDownloader.getVideoCount();
        for (int i = 0; i < count; i++) {
            VOCommonPlayerAssetSelection.VOOSMPAssetProperty property = streamingDownloader.getVideoProperty(i);
            int size = property.getPropertyCount();
            for(int j = 0; j < size; j ++){
                if(property.getKey(j).equalsIgnoreCase("bitrate")) {
                    String bitrateText = (String) property.getValue(j);
                    try {
                        long bitrate = Long.valueOf(bitrateText.replaceAll("bps", "").trim());
                        bitrateList.add(new Pair<>(bitrate, i));
                    } catch (Exception e) {
                        Logger.logError(Logger.CONTROLLER, "Bitrate can't be parsed: ", bitrateText);
                    }
                }
            }
        }
        return bitrateList;
    }

    /**
     * SD keeps only bitrates of at most 1,500,000; other qualities keep all. The highest remaining
     * bitrate wins, and because the test is >=, the later entry wins a tie. For example, from
     * (800000,0), (1200000,1) and (3000000,2), SD gives (1200000,1) and other qualities give
     * (3000000,2). With no candidates the result is (0,-1).
     */
    Pair<Long, Integer> pickBitrate(List<Pair<Long, Integer>> collectedBitrates) {
        List<Pair<Long, Integer>> bitrateList = new ArrayList<>();

        final boolean isSD = quality == Quality.SD;
        if (isSD) {
            for (int i = 0; i < collectedBitrates.size(); i++) {
                final long bitrate = collectedBitrates.get(i).first;
                if (bitrate <= 1500000L) {
                    bitrateList.add(collectedBitrates.get(i));
                }
            }
        }
        else {
            bitrateList.addAll(collectedBitrates);
        }

        long bestBitrate = 0;
        int bitrateIndex = -1;
        for (Pair<Long, Integer> bitrate : bitrateList) {
            if (bitrate.first >= bestBitrate) {
                bestBitrate = bitrate.first;
                bitrateIndex = bitrate.second;
            }
        }

        Logger.logErrorIf(Logger.CONTROLLER, bitrateIndex == -1, "Bitrate not found, adaptive bitrate will be selected");

        return new Pair<>(bestBitrate, bitrateIndex);
    }

    /**
     * Free bytes on the volume of the app files directory, computed in long arithmetic: for
     * example, block size 4096 × 250000 available blocks = 1,024,000,000.
     */
    final Long getAvailableSpace() {
        final File pathToFiles = context.getFilesDir();
        final StatFs stats = new StatFs(pathToFiles.getPath());

        return stats.getBlockSizeLong() * stats.getAvailableBlocksLong();
    }

    /**
     * streamingDownloader is assigned before init, so if any later step throws, stop() → release()
     * still destroys it.
     */
    private void initDownloader() {
        streamingDownloader = new VOOSMPStreamingDownloaderImpl();

        VOOSMPStreamingDownloaderInitParam initParam = new VOOSMPStreamingDownloaderInitParam();
        initParam.setContext(context);
        initParam.setLibraryPath(libraryPath);

        DownloaderEventListener eventListener = new DownloaderEventListener(this);
        // init with the event listener comes first; the DRM library, DRM file path and
        // verification info are set next, and open runs last.
        checkReturnCode(streamingDownloader.init(eventListener, initParam));
        checkReturnCode(streamingDownloader.setDRMLibrary("voDRM_Verimatrix_AES128_S43", "voGetVerimatrixDRMAPI"));
        checkReturnCode(streamingDownloader.setDRMFilePath(context.getApplicationInfo().dataDir));

        VOOSMPVerificationInfo verificationInfo = createVerificationInfo(url);
        checkReturnCode(streamingDownloader.setDRMVerificationInfo(verificationInfo));

        openDownload();
    }

    /**
     * The download URL itself becomes the verification string, with data flag 1.
     */
    private static VOOSMPVerificationInfo createVerificationInfo(String filePath) {
        VOOSMPVerificationInfo verificationInfo = new VOOSMPVerificationInfo();
        final String verificationString = filePath;
        final int flag = 1;
        verificationInfo.setVerificationString(verificationString);
        verificationInfo.setDataFlag(flag);
        return verificationInfo;
    }

    /**
     * Creates the player only once; later calls do nothing while a player exists.
     */
    private void initPlayer() {
        if (player == null) {
            player = new VOCommonPlayerImpl();
            VOOSMPInitParam initParam = new VOOSMPInitParam();
            initParam.setContext(context);
            initParam.setLibraryPath(libraryPath);
            checkReturnCode(player.init(VOOSMPType.VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER, initParam));

            checkReturnCode(player.setDRMLibrary("voDRM_Verimatrix_AES128_S43", "voGetVerimatrixDRMAPI"));

            checkReturnCode(player.setDRMFilePath(context.getApplicationInfo().dataDir));

            // A license failure, whether reading the bytes or a bad return code thrown by
            // checkReturnCode, is only logged as a warning and does not stop start().
            try {
                checkReturnCode(player.setLicenseContent(PlayerUtils.readDecoderBytes(context)));
            }
            catch (Exception exc) {
                Logger.logWarn(128, "can't set license:", exc);
            }
        }
    }

    /**
     * Before the downloader exists or after release, both durations stay 0. A null contentId is
     * reported as "".
     */
    final DownloadInfo buildProgress() {
        long currentDuration = 0;
        long maxDuration = 0;

        if (streamingDownloader != null) {
            final VOOSMPStreamingDownloaderListener.VOOSMPStreamingDownloaderProgressInfo info = streamingDownloader.getDuration();
            currentDuration = info.getDownloadedStreamDuration();
            maxDuration = info.getTotalStreamDuration();
        }
        return new DownloadInfo(outputPath, contentId == null ? "" : contentId, currentDuration, maxDuration);
    }

    final void openDownload() {
        final File pathToFiles = context.getFilesDir();

        // Opens outputPath with flag 0 and the absolute path of the app files directory; a failure
        // throws through checkReturnCode.
        checkReturnCode(streamingDownloader.open(outputPath, 0, pathToFiles.getAbsolutePath()));
    }

    final void notifyProgress() {
        // Skips reporting when no listener is set.
        if (listener != null) {
            listener.onProgress(this, buildProgress());
        }
    }

    @Override
    public void start() {
        // The check is a substring match anywhere in outputPath. When it matches, nothing is
        // started and stop() is not called.
        if (outputPath.contains("mp4")) {
            listener.onError(new RuntimeException("VonDownloader doesn't support mp4 container"));
        }
        else {
            try {
                // The thread must be started before getLooper(), which waits until the thread's
                // looper exists.
                workerThread.start();
                handler = new Handler(workerThread.getLooper());
                initPlayer();
                initDownloader();
            }
            catch (Exception exc) {
                // stop() destroys whatever was created and calls onStopped before the exception
                // goes back to the caller.
                stop();
                // Precise rethrow: the compiler sees only unchecked exceptions from the try block,
                // so exc can be rethrown without a throws clause even when it is the checked
                // Exception from checkReturnCode.
                throw exc;
            }
        }
    }

    @Override
    public void stop() {
        // Progress must be read before release(), which nulls streamingDownloader; afterwards
        // buildProgress would report zeros.
        final DownloadInfo progress = buildProgress();
        if (streamingDownloader != null) {
            streamingDownloader.stop();
        }
        release();
        workerThread.quitSafely();
        listener.onStopped(this, progress);
    }
}
