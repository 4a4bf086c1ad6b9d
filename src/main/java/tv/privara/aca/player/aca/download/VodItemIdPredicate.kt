/*
 * Filters download state updates down to those whose id equals the given VOD item's id, so a
 * subscriber sees only that item's states.
 */
package tv.privara.aca.player.aca.download

import io.reactivex.functions.Predicate
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.player.aca.download.vod.VodDownloadController

internal class VodItemIdPredicate(private val model: VODItemModel) : Predicate<VodDownloadController.StateWithIds> {

    override fun test(it: VodDownloadController.StateWithIds): Boolean {
        return it.id == model.id
    }
}
