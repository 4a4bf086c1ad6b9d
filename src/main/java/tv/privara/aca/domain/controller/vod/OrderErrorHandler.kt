package tv.privara.aca.domain.controller.vod

import io.reactivex.functions.Consumer
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel

internal class OrderErrorHandler(
    private val controller: VodOrderController,
    private val item: VODItemModel,
    private val episode: Episode?,
    private val isTrailer: Boolean,
) : Consumer<Throwable> {
    /**
     * The failure is not rethrown. It is published as an Error for the same item, episode and
     * trailer flag, with no ticket.
     */
    override fun accept(e: Throwable) {
        val processor = VodOrderController.getResultPublisher(controller)
        processor.onNext(
            VodOrderController.Result.Error(
                VodOrderController.Content(item, episode, isTrailer, null),
                e
            )
        )
    }
}
