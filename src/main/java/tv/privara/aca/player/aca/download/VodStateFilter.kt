/*
 * Lets only Success and Cancelled order results through, dropping every other order outcome from
 * the stream.
 */
package tv.privara.aca.player.aca.download

import io.reactivex.functions.Predicate
import tv.privara.aca.domain.controller.vod.VodOrderController

internal object VodStateFilter : Predicate<VodOrderController.Result> {

    override fun test(it: VodOrderController.Result) = it is VodOrderController.Result.Success || it is VodOrderController.Result.Cancelled
}
