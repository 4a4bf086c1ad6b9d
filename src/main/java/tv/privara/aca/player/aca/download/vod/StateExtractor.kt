/*
 * Strips the ids from an id-tagged download state, as an RxJava Function for map steps.
 */
package tv.privara.aca.player.aca.download.vod

import io.reactivex.functions.Function

internal object StateExtractor : Function<VodDownloadController.StateWithIds, VodDownloadController.State> {

    override
    fun apply(it: VodDownloadController.StateWithIds) = it.state
}
