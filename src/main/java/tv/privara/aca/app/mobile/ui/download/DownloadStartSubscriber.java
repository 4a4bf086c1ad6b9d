/*
 * Debug-logs the result of starting a video-on-demand download under the UI tag, as the success
 * consumer of an RxJava subscription.
 */
package tv.privara.aca.app.mobile.ui.download;

import io.reactivex.functions.Consumer;

import tv.privara.aca.common.Logger;
import tv.privara.aca.player.aca.download.VodDownloadManager;

final class DownloadStartSubscriber<T> implements Consumer<VodDownloadManager.VodDownloadResult> {
    /**
     * One shared instance is enough because the consumer keeps no state.
     */
    public static final DownloadStartSubscriber INSTANCE = new DownloadStartSubscriber();

    @Override
    public final void accept(VodDownloadManager.VodDownloadResult result) {
        Logger.logDebug(Logger.UI, "Download start result: ", result);
    }
}
