/*
 * Builds the VOD download manager and the watch mode controller from a VOD download controller and
 * a VOD order controller; it keeps no state, and each call returns a new object.
 */
package tv.privara.aca.player.aca.download.factory

import tv.privara.aca.domain.controller.vod.VodOrderController
import tv.privara.aca.player.aca.download.VodDownloadManager
import tv.privara.aca.player.aca.download.VodWatchModeController
import tv.privara.aca.player.aca.download.vod.VodDownloadController

internal class VodOrderFactory {

    fun createVodOrderPresenter(
            vodDownloadController: VodDownloadController,
            vodOrderUseCase: VodOrderController
    ): VodDownloadManager {
        return VodDownloadManager(vodDownloadController, vodOrderUseCase)
    }

    fun createWatchModeSelector(
            vodOrderUseCase: VodOrderController,
            vodDownloadController: VodDownloadController,
            selectWatchModeCallback: VodWatchModeController.SelectWatchModeCallback
    ): VodWatchModeController {
        // Argument order differs from this method's parameters: the order controller comes first,
        // then the download controller, then the callback.
        return VodWatchModeController(vodOrderUseCase, vodDownloadController, selectWatchModeCallback)
    }
}
