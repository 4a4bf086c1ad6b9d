/*
 * Maps an order use-case outcome to a controller result for one item: success carries the returned
 * ticket, and errors are delegated to the controller's toErrorResult.
 */
package tv.privara.aca.domain.controller.vod

import io.reactivex.functions.Function
import ltd.abtech.plombir.domain.ordervod.OrderVodResult
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel

internal class OrderOutcomeMapper(private val controller: VodOrderController, private val item: VODItemModel) : Function<OrderVodResult<VODItemModel, Episode>, VodOrderController.Result> {
    /**
     * Neither branch keeps an episode, and both set the trailer flag to false, so every result
     * here describes the whole item.
     */
    override fun apply(it: OrderVodResult<VODItemModel, Episode>) = when (it) {
        is OrderVodResult.Success -> VodOrderController.Result.Success(
            VodOrderController.Content(item, null, false, it.ticket)
        )
        is OrderVodResult.Error -> {
            controller.toErrorResult(VodOrderController.Content(item, null, false), it)
        }
    }
}
