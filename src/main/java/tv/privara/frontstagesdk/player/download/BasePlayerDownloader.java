/*
 * Defines the shape of a stream downloader. Subclasses are built with a context, source URL,
 * output path, quality and listener, and are then driven through start and stop. They report
 * progress to the listener as DownloadInfo snapshots, each holding the original and local URLs and
 * the downloaded and total counts.
 */
package tv.privara.frontstagesdk.player.download;

import android.content.Context;
import android.text.TextUtils;

public abstract class BasePlayerDownloader {

    public enum Quality {
        SD, HD
    }

    /**
     * The four progress callbacks receive the downloader and a snapshot, but onError receives only
     * the exception, so a listener shared by several downloaders cannot tell from it which one
     * failed.
     */
    public interface Listener {

        void onStarted(BasePlayerDownloader downloader, DownloadInfo info);

        void onProgress(BasePlayerDownloader downloader, DownloadInfo info);

        void onStopped(BasePlayerDownloader downloader, DownloadInfo info);

        void onFinished(BasePlayerDownloader downloader, DownloadInfo info);

        void onError(Exception e);

    }

    /**
     * An immutable snapshot of one download; the unit of both counts is whatever the subclass
     * passes in.
     */
    public static class DownloadInfo {
        public final String originalUrl;
        public final String localUrl;
        public final long downloadedCount;
        public final long totalCount;

        DownloadInfo(String originalUrl, String localUrl, long downloadedCount, long totalCount) {
            this.originalUrl = originalUrl;
            // A null or empty localUrl is stored as an empty string, so this field is never null.
            this.localUrl = TextUtils.isEmpty(localUrl) ? "" : localUrl;
            this.downloadedCount = downloadedCount;
            this.totalCount = totalCount;
        }

        /**
         * A zero total returns 0 rather than dividing by zero. Otherwise the division is done in
         * double and truncated, so 1 of 3 gives 33.33 and then 33.
         */
        public long getProgressPercent() {
            if (totalCount == 0) {
                return 0;
            }
            return (long) (downloadedCount * 100d / totalCount);
        }

        @Override
        public String toString() {
            return "Info{" +
                    "originalUrl='" + originalUrl + '\'' +
                    ", localUrl='" + localUrl + '\'' +
                    ", downloadedCount=" + downloadedCount +
                    ", totalCount=" + totalCount +
                    '}';
        }
    }

    protected final Context context;
    protected final String url;
    protected final String outputPath;
    protected final Quality quality;
    protected final Listener listener;

    /**
     * Package-private, so only subclasses in this package can call it; each field is final and set
     * once here.
     */
    BasePlayerDownloader(Context context, String url, String outputPath, Quality quality, Listener listener) {
        this.context = context;
        this.url = url;
        this.outputPath = outputPath;
        this.quality = quality;
        this.listener = listener;
    }

    public abstract void start();

    public abstract void stop();

}
