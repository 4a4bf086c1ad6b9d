/*
 * RxJava Function that hands a list of id-tagged states through unchanged, returning the same list
 * instance; apply only delegates to identity.
 */
package tv.privara.aca.player.aca.download.vod

import io.reactivex.functions.Function

internal object StateListIdentity : Function<
        List<VodDownloadController.StateWithIds>,
        List<VodDownloadController.StateWithIds>> {

    fun identity(it: List<VodDownloadController.StateWithIds>) = it

    override
    fun apply(it: List<VodDownloadController.StateWithIds>) = identity(it)
}
