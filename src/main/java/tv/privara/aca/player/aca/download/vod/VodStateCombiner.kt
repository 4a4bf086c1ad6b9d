/*
 * Joins stored VOD downloads to stream downloads by original URL. For each VOD with a matching
 * stream, it emits the VOD's id and subId with the stream state converted by the controller's
 * mapState.
 */
package tv.privara.aca.player.aca.download.vod

import io.reactivex.functions.BiFunction
import tv.privara.aca.player.aca.download.db.StreamDownloadEntity
import tv.privara.aca.player.aca.download.db.VodDownloadEntity

internal class VodStateCombiner(private val controller: VodDownloadController) :
        BiFunction<List<VodDownloadEntity>, List<StreamDownloadEntity>, List<VodDownloadController.StateWithIds>> {

    override
    fun apply(
            vods: List<VodDownloadEntity>,
            streams: List<StreamDownloadEntity>
    ): List<VodDownloadController.StateWithIds> {
        // Only the first stream with the URL is used, and VODs without one are removed by
        // filterNotNull. For example, vods [a, b] with a stream only for a yield one entry.
        return vods.asSequence().map { vodEntity ->
            streams.asSequence()
                    .find { it.originalUrl == vodEntity.originalUrl }
                    ?.let { streamDownloadEntity ->
                        VodDownloadController.StateWithIds(
                                vodEntity.id,
                                vodEntity.subId,
                                controller.mapState(streamDownloadEntity.state)
                        )
                    }
        }.filterNotNull().toList()
    }
}
