package tv.privara.frontstagesdk.player.download;

/**
 * Sent to Listener.onError when the downloader reports a failure; reason is the downloader's
 * event id.
 */
public class DownloadException extends Exception {
    private final int reason;

    public DownloadException(int reason) {
        super("Download failed: " + reason);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
