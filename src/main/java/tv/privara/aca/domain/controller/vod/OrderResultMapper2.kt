/*
 * Maps an order use-case outcome to a controller result. On success it also runs side effects on
 * the controller: it logs the order start, reports the rental to the recommendation tracker,
 * clears the ordered-items cache and stores the ticket on currentContent. Errors go straight to
 * toErrorResult with none of these side effects.
 */
package tv.privara.aca.domain.controller.vod

import io.reactivex.functions.Function
import ltd.abtech.plombir.domain.ordervod.OrderVodResult
import ltd.abtech.plombir.dto.TicketState
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.domain.controller.ChannelTimingLogger

internal class OrderResultMapper2(
    private val controller: VodOrderController,
    private val item: VODItemModel,
) : Function<OrderVodResult<VODItemModel, Episode>, VodOrderController.Result> {
    override fun apply(it: OrderVodResult<VODItemModel, Episode>) = when (it) {

        is OrderVodResult.Success -> {
            ChannelTimingLogger.INSTANCE.logOrderStart(item.id)

            controller.recommendationTracker.trackVodRented(item)
            controller.orderedVodCache.clear()
            val content = VodOrderController.Content(item, null, false, it.ticket)
            controller.currentContent.ticket = it.ticket
            // A ticket waiting for credit confirmation yields Continuation instead of Success. A
            // null ticket or any other state yields Success.
            if (it.ticket?.state is TicketState.WaitForCreditConfirm) {
                VodOrderController.Result.Continuation(content)
            } else {
                VodOrderController.Result.Success(content)
            }
        }

        is OrderVodResult.Error -> controller.toErrorResult(
            VodOrderController.Content(item, null, false, null),
            it
        )
    }
}
