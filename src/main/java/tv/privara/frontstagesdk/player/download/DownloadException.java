package tv.privara.frontstagesdk.player.download;

/**
 * Sent to Listener.onError when the streaming downloader reports a failure; the reason is the
 * downloader's event id.
 */
public class DownloadException extends Exception {
    private final int reason;

    DownloadException(int reason) {
        super("download failed, reason " + reason);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
