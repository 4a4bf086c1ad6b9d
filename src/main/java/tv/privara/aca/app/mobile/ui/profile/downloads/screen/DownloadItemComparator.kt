/*
 * Orders download items by a Long made by appending the season times presenter.seasonMultiplier(),
 * plus the episode number, to the VOD id; if the multiplier were 100, id 12, season 2, episode 3
 * gives 12203.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen

import java.util.Comparator

class DownloadItemComparator<T>(private val presenter: DownloadPresenter) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {

        val vodOne = o1 as DownloadItem
        val lv = "${vodOne.fullVod.id}${(vodOne.fullEpisode?.seasonNumber ?: 0) * presenter.seasonMultiplier() + (vodOne.fullEpisode?.number ?: 0)}".toLong()

        val vodTwo = o2 as DownloadItem
        val rv = "${vodTwo.fullVod.id}${(vodTwo.fullEpisode?.seasonNumber ?: 0) * presenter.seasonMultiplier() + (vodTwo.fullEpisode?.number ?: 0)}".toLong()

        return compareValues(lv, rv)
    }
}
