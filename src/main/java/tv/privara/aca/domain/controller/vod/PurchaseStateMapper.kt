/*
 * Extends a Continuation result with the commit action cache's stream for the item id, so a
 * pending order is followed by whatever that cache emits for the item. Every other result passes
 * through as a single emission.
 */
package tv.privara.aca.domain.controller.vod

import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import tv.privara.aca.api.model.VODItemModel

internal class PurchaseStateMapper(
    private val controller: VodOrderController,
    private val item: VODItemModel,
) : Function<VodOrderController.Result, Flowable<VodOrderController.Result>> {
    /**
     * A new Continuation is built from the same data rather than re-emitting the incoming object.
     */
    override fun apply(it: VodOrderController.Result): Flowable<VodOrderController.Result> =
        when (it) {

            is VodOrderController.Result.Continuation ->
                Flowable.concat(
                    Flowable.just(VodOrderController.Result.Continuation(it.data)),
                    controller.commitActionCache.register(item.id)
                        .observeOn(Schedulers.io())
                )

            else -> Flowable.just(it)
        }
}
