/*
 * Maps a stream download row to a Single holding its local file path when its state is Completed,
 * and an empty string for any other state.
 */
package tv.privara.aca.player.aca.download.vod

import io.reactivex.Single
import io.reactivex.functions.Function
import tv.privara.aca.player.aca.download.db.StreamDownloadEntity
import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader

internal object CompletedUrlMapper : Function<StreamDownloadEntity, Single<String>> {
    override fun apply(state: StreamDownloadEntity): Single<String> {
        val localUrl: String = when (state.state.type) {
            RxPlayerDownloader.State.Type.Completed -> state.localUrl
            else -> ""
        }
        return Single.just(localUrl)
    }
}
