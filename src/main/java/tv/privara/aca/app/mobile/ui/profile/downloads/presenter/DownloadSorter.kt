/*
 * Sorts a list of DownloadItem into a new list ordered by DownloadItemComparator, as an RxJava
 * Function so it can be passed straight to map.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.presenter

import io.reactivex.functions.Function
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadItem

/**
 * Сортирует список объекто DownloadItem
 */
object DownloadSorter : Function<List<DownloadItem>, List<DownloadItem>> {

    override fun apply(t: List<DownloadItem>): List<DownloadItem> {
        return t.sortedWith(DownloadItemComparator())
    }
}
