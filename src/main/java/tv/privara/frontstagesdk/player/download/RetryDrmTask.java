/*
 * Runs on the handler after a DRM failure to reopen the download.
 */
package tv.privara.frontstagesdk.player.download;

import com.visualon.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderListener;

class RetryDrmTask implements Runnable {
    final DownloaderEventListener listener;
    final VOOSMPStreamingDownloaderListener.VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID eventId;

    RetryDrmTask(DownloaderEventListener listener, VOOSMPStreamingDownloaderListener.VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID eventId) {
        this.listener = listener;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        try {
            // If reopening throws, the stack trace is printed, the downloader is released, and a
            // DownloadException is reported carrying the value of the event that caused the retry.
            listener.downloader.openDownload();
        } catch (Exception e) {
            e.printStackTrace();
            listener.downloader.release();
            listener.downloader.listener.onError(new DownloadException(eventId.getValue()));
        }
    }
}
