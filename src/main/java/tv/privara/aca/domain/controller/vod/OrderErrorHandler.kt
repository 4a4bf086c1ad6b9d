/*
 * Recovers from a failed order stream by wrapping the throwable in an Error result for the
 * requested content, with no ticket attached.
 */
package tv.privara.aca.domain.controller.vod

import io.reactivex.functions.Function
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel

internal class OrderErrorHandler(
    private val controller: VodOrderController,
    private val item: VODItemModel,
    private val episode: Episode?,
    private val isTrailer: Boolean,
) : Function<Throwable, VodOrderController.Result> {
    override fun apply(e: Throwable): VodOrderController.Result {
        val error = VodOrderController.Result.Error(
                VodOrderController.Content(item, episode, isTrailer, null),
                e
            )
        // Publishing before returning lets subscribers of the result publisher see the failure,
        // while the stream also receives it.
        controller.resultPublisher.onNext(error)
        return error
    }
}
