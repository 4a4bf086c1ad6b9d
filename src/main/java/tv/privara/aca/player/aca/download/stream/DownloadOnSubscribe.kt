/*
 * Starts one player download per subscription. It reads the DRM boot URL from config and has the
 * factory create a downloader for the URL and quality, with a listener feeding this subscriber's
 * emitter. Then it registers the downloader in the shared map under the URL and starts it.
 */
package tv.privara.aca.player.aca.download.stream

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import tv.privara.aca.common.Logger
import tv.privara.aca.player.aca.download.DownloadQuality
import tv.privara.frontstagesdk.player.download.BasePlayerDownloader

internal class DownloadOnSubscribe(
        val downloader: RxPlayerDownloader,
        val url: String,
        val quality: DownloadQuality
) : FlowableOnSubscribe<RxPlayerDownloader.Info> {
    override fun subscribe(emitter: FlowableEmitter<RxPlayerDownloader.Info>) {
        // Missing boot info gives an empty URL, which is only logged; the download still starts.
        val drmUrl = downloader.configManager.getCasBootInfo()?.url.orEmpty()
        Logger.logError(
                Logger.CONTROLLER,
                drmUrl.isEmpty(),
                "The drm URL is empty!, playerDownloaderFactory cannot work correctly"
        )

        downloader.playerDownloaderFactory.create<BasePlayerDownloader>(
                downloader.context,
                drmUrl,
                url,
                with(downloader) { quality.toPlayerQuality() },
                DownloadEmitterListener(
                        source = this,
                        emitter = emitter
                )
        )
                .apply { downloader.downloads[url] = this }
                .start()
    }
}
