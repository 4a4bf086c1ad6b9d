/*
 * Measures chunk download throughput. onChunkStarted records a start time and URL, and the next
 * onChunkLoaded turns elapsed time and bytes into a weighted BandwidthWindow sample. Each
 * completed chunk is reported to the listener with its URL, duration, size and the current
 * median-based estimate. A load with no recorded start is logged and dropped.
 */
package tv.privara.frontstagesdk.player;

import android.os.SystemClock;
import android.text.TextUtils;

import com.visualon.OSMPPlayer.VOOSMPChunkInfo;
import com.visualon.OSMPUtils.voOSChunkInfo;

import tv.privara.frontstagesdk.util.Logger;

final class ChunkBandwidthEstimator implements PlayerCallbacks {

    private final PlayerCallbacks.Listener listener;
    private final BandwidthWindow window;
    private float estimate;
    private long startTime;
    private String url;
    private float bytesSum;
    private float timeSum;

    public ChunkBandwidthEstimator(PlayerCallbacks.Listener listener) {
        this(listener, 2000);
    }

    public ChunkBandwidthEstimator(PlayerCallbacks.Listener listener, int maxWeight) {
        window = new BandwidthWindow(maxWeight, 7);
        this.listener = listener;
        // Stays -1 until the thresholds below are first reached.
        this.estimate = -1f;
    }

    @Override
    public void onChunkLoaded(VOOSMPChunkInfo chunkInfo) {
        long now = SystemClock.elapsedRealtime();

        if (0 == startTime) {
            Logger.logWarn(Logger.PLAYBACK);
            return;
        }

        long timeElapsed = now - startTime;
        float downloadSize = chunkInfo.getDownloadSize();

        bytesSum += downloadSize;
        timeSum += timeElapsed;

        String url = this.url;

        if (0 < timeElapsed) {
            // Weight is the square root of the byte count, and value is bits per second scaled by
            // 0.65: 100000 bytes in 500 ms gives weight 316 and value 1040000.
            int weight = (int) Math.sqrt(downloadSize);
            float value = (0.65f * downloadSize * 8000f) / timeElapsed;
            window.addSample(weight, value);
            // The sums are never reset, so once 2000 ms or 512 KiB have accumulated, every later
            // sample refreshes the median.
            if (timeSum >= 2000f || bytesSum >= 524288f) {
                float percentileValue = window.percentile(0.5f);
                estimate = Float.isNaN(percentileValue) ? -1f : percentileValue;
            }
        }

        // Cleared so that a repeated load without a new start is rejected.
        this.url = null;
        this.startTime = 0;

        notifyListener(url, (int) timeElapsed, downloadSize, estimate);
    }

    @Override
    public void onChunkStarted(voOSChunkInfo chunkInfo) {
        if (!TextUtils.isEmpty(chunkInfo.Url())) {
            startTime = SystemClock.elapsedRealtime();
            url = chunkInfo.Url();
        } else {
            Logger.logWarn(Logger.PLAYBACK);
            url = null;
            startTime = 0;
        }
    }

    private void notifyListener(String url, long timeElapsed, float downloadSize, float estimate) {
        if (null != listener) {
            listener.onEvent(
                    url,
                    timeElapsed,
                    (long) downloadSize,
                    (long) estimate);
        }
    }
}
