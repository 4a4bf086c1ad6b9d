/*
 * Does the same conversion as OrderResultMapper but for trailers: the Content always has trailer =
 * true and no episode, whatever the fetched result holds. buildOrderFlow applies it to the trailer
 * fetch. Success maps to Result.Success, and Error becomes Result.Error through
 * controller.toErrorResult.
 */
package tv.privara.aca.domain.controller.vod

import io.reactivex.functions.Function
import ltd.abtech.plombir.domain.ordervod.OrderVodResult
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.domain.controller.vod.VodOrderController.Content
import tv.privara.aca.domain.controller.vod.VodOrderController.Result

internal class TrailerResultMapper(
    private val controller: VodOrderController,
    private val vodItem: VODItemModel
): Function<OrderVodResult<VODItemModel, Episode>, Result>  {
    override fun apply(result: OrderVodResult<VODItemModel, Episode>): Result {
        val content = Content(
            vodItem = vodItem,
            episode = null,
            trailer = true
        )
        return when(result) {
            is OrderVodResult.Success<*, *> -> Result.Success(content)
            is OrderVodResult.Error<*, *> -> controller.toErrorResult(content, result)
        }
    }

}
