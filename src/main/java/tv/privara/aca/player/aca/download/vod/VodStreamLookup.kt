/*
 * Looks up the stream download sharing a VOD entity's original URL through the stream download
 * controller, then flat-maps that result with CompletedUrlMapper into a Single of a string.
 */
package tv.privara.aca.player.aca.download.vod

import io.reactivex.Single
import io.reactivex.functions.Function
import tv.privara.aca.player.aca.download.db.VodDownloadEntity

internal class VodStreamLookup(private val controller: VodDownloadController) : Function<VodDownloadEntity, Single<String>> {

    override

    fun apply(vodEntity: VodDownloadEntity): Single<String> {
        return controller.streamDownloadController
                .getDownloadByUrl(vodEntity.originalUrl)
                .flatMap(CompletedUrlMapper)
    }
}
