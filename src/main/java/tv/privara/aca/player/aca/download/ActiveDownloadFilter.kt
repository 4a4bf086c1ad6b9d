/*
 * Drops downloading states still at zero percent; every other state, and downloads with progress,
 * pass through.
 */
package tv.privara.aca.player.aca.download

import io.reactivex.functions.Predicate
import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader

internal object ActiveDownloadFilter : Predicate<RxPlayerDownloader.Info> {

    override fun test(it: RxPlayerDownloader.Info) = it.state.type != RxPlayerDownloader.State.Type.Downloading || it.state.percent > 0
}
