/*
 * Turns a precheck outcome into the order result stream for the requested item, episode and
 * trailer flag. Ready starts the actual order through buildOrderFlow. Canceled ends with a single
 * Cancelled result. Waiting emits a Continuation, then whatever the order action cache emits for
 * this item id.
 */
package tv.privara.aca.domain.controller.vod

import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel

internal class PrecheckResultMapper(
    private val controller: VodOrderController,
    private val item: VODItemModel,
    private val trailer: Boolean,
    private val episode: Episode?,
) : Function<VodOrderPrecheckControlller.Result, Flowable<out VodOrderController.Result>> {
    override fun apply(it: VodOrderPrecheckControlller.Result): Flowable<out VodOrderController.Result> = when (it) {

        VodOrderPrecheckControlller.Result.Ready -> controller.buildOrderFlow(item, trailer, episode, null)

        VodOrderPrecheckControlller.Result.Canceled ->
            Flowable
                .just(
                    VodOrderController.Result.Cancelled(
                        VodOrderController.Content(item, episode, trailer, null)
                    )
                )

        VodOrderPrecheckControlller.Result.Waiting -> {
            controller.currentContent.reset()
            // concat subscribes to the cache stream only after the Continuation has been emitted,
            // so downstream always sees the waiting state first; the reset above runs when this
            // branch is chosen.
            Flowable
                .concat(
                    Flowable.just(
                        VodOrderController.Result.Continuation(
                            VodOrderController.Content(item, episode, trailer, null)
                        )
                    ),
                    controller.orderActionCache.register(item.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                )
        }
    }
}
