/*
 * Filters controller results down to those whose content matches a given item and episode, using
 * the controller's isSameContent check.
 */
package tv.privara.aca.domain.controller.vod

import io.reactivex.functions.Predicate
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel

internal class StateMatchPredicate(
    private val controller: VodOrderController,
    private val item: VODItemModel,
    private val episode: Episode?,
) : Predicate<VodOrderController.Result> {
    override fun test(it: VodOrderController.Result): Boolean {
        // The when lists each Result subtype to pull out its data and has no else branch, so a new
        // subtype will not compile until a branch is added here.
        val content = when (it) {
            is VodOrderController.Result.Success -> it.data
            is VodOrderController.Result.Loading -> it.data
            is VodOrderController.Result.Error -> it.data
            is VodOrderController.Result.Cancelled -> it.data
            is VodOrderController.Result.Continuation -> it.data
        }
        return controller.isSameContent(content, item, episode)
    }
}
