/*
 * Sets the contract between the download screens and the download backend: streams of item lists,
 * per-item State streams pairing progress with one of seven types, and commands that act on items.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen

import io.reactivex.Flowable

interface IDownloadUIController {

    data class State(val progress: Long, val type: Type) {
        enum class Type {

            INITIAL,
            DOWNLOADING,
            PAUSED,
            COMPLETED,
            ERROR,
            WAITING,
            IN_QUEUE
        }
    }

    fun getItems(): Flowable<List<DownloadItem>>
    fun getCompletedItems(): Flowable<List<DownloadItem>>
    fun deleteItems(items: Iterable<DownloadItem>)
    fun removeItem(item: DownloadItem)
    fun pauseAll()
    fun resumeItem(item: DownloadItem)
    fun observeState(item: DownloadItem): Flowable<State>
    fun getAllItems(): Flowable<List<DownloadItem>>
}
