/*
 * RxJava predicate that passes a state only when both id equals vodId and subId equals episodeId.
 * A state for another episode of the same VOD fails.
 */
package tv.privara.aca.player.aca.download.vod

import io.reactivex.functions.Predicate

internal class StateIdsMatcher(
    private val vodId: Long,
    private val episodeId: Long
) :
    Predicate<VodDownloadController.StateWithIds> {

    override fun test(stateWithIds: VodDownloadController.StateWithIds): Boolean {
        return stateWithIds.let { it.id == vodId && it.subId == episodeId }
    }
}
