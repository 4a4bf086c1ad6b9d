/*
 * Converts an order use-case result for a movie or episode into the controller's Result, and is
 * applied as the map step of buildOrderFlow's episode fetch. It wraps the item and episode given
 * at construction in a non-trailer Content. Success becomes Result.Success, and Error goes through
 * controller.toErrorResult with that same Content.
 */
package tv.privara.aca.domain.controller.vod

import io.reactivex.functions.Function
import ltd.abtech.plombir.domain.ordervod.OrderVodResult
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.domain.controller.vod.VodOrderController.Content
import tv.privara.aca.domain.controller.vod.VodOrderController.Result

internal class OrderResultMapper(
    private val controller: VodOrderController,
    private val vodItem: VODItemModel,
    private val episode: Episode?,
): Function<OrderVodResult<VODItemModel, Episode>, Result>  {
        override fun apply(result: OrderVodResult<VODItemModel, Episode>): Result {
            val content = Content(
                vodItem = vodItem,
                episode = episode,
                trailer = false
            )
            return when(result) {
                is OrderVodResult.Success<*, *> -> Result.Success(content)
                is OrderVodResult.Error<*, *> -> controller.toErrorResult(content, result)
            }
        }

    }
