/*
 * Describes one downloaded title: its VOD, optional episode, expiry and start times; any item that
 * is not a movie counts as a series.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen

import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.MediaItemModel
import tv.privara.aca.api.model.VODItemModel

data class DownloadItem(
    val fullVod: VODItemModel,
    val expiryDate: Long,
    val fullEpisode: Episode?,
    val downloadStartDate: Long
) : MediaItemModel() {

    fun isMovie(): Boolean = fullVod.isMovie()

    fun isSeries(): Boolean = !isMovie()
}
