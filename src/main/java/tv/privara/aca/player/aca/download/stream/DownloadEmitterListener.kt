/*
 * Turns player download callbacks into Flowable events. Start and progress emit Downloading items
 * carrying the reported percent, while stop and finish emit one last item with Stopped or
 * Completed and then complete. An error fails the stream. After each terminal callback the URL's
 * entry is removed from the RxPlayerDownloader map, so a later download of it starts clean.
 */
package tv.privara.aca.player.aca.download.stream

import io.reactivex.FlowableEmitter
import tv.privara.frontstagesdk.player.download.BasePlayerDownloader

internal class DownloadEmitterListener(
        private val source: DownloadOnSubscribe,
        private val emitter: FlowableEmitter<RxPlayerDownloader.Info>
) : BasePlayerDownloader.Listener {
    override fun onError(e: Exception) {
        emitter.onError(e)
        // An error carries no download info, so the URL given at subscription is used as the map
        // key.
        source.downloader.forgetDownloader(source.url) // we are not emitting onComplete -> we need to clean
    }

    override fun onStopped(
            downloader: BasePlayerDownloader,
            info: BasePlayerDownloader.DownloadInfo
    ) {
        emitter.onNext(
                RxPlayerDownloader.Info(
                        info,
                        RxPlayerDownloader.State(info, type = RxPlayerDownloader.State.Type.Stopped)
                )
        )
        emitter.onComplete()
        // Removal comes after onComplete and uses the URL reported in the player info as the map
        // key.
        source.downloader.forgetDownloader(info.originalUrl)
    }

    override fun onFinished(
            downloader: BasePlayerDownloader,
            info: BasePlayerDownloader.DownloadInfo
    ) {
        emitter.onNext(
                RxPlayerDownloader.Info(
                        info,
                        RxPlayerDownloader.State(
                                info,
                                RxPlayerDownloader.State.Type.Completed
                        )
                )
        )
        emitter.onComplete()
        source.downloader.forgetDownloader(info.originalUrl)
    }

    override fun onStarted(
            downloader: BasePlayerDownloader,
            info: BasePlayerDownloader.DownloadInfo
    ) {
        // Start and progress emit the same item shape; the stream stays open until a terminal
        // callback arrives.
        emitter.onNext(
                RxPlayerDownloader.Info(
                        info,
                        RxPlayerDownloader.State(
                                info,
                                RxPlayerDownloader.State.Type.Downloading
                        )
                )
        )
    }

    override fun onProgress(
            downloader: BasePlayerDownloader,
            info: BasePlayerDownloader.DownloadInfo
    ) {
        emitter.onNext(
                RxPlayerDownloader.Info(
                        info,
                        RxPlayerDownloader.State(
                                info,
                                RxPlayerDownloader.State.Type.Downloading
                        )
                )
        )
    }
}
