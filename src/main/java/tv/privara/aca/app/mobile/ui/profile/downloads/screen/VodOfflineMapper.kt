package tv.privara.aca.app.mobile.ui.profile.downloads.screen

import io.reactivex.Flowable
import io.reactivex.functions.Function
import tv.privara.aca.player.aca.download.vod.cache.OfflineItem

object VodOfflineMapper : Function<List<OfflineItem>, Flowable<List<DownloadItem>>> {
  /**
   * The whole mapped list goes out as one emission, so this suits flatMap and concatMap. The episode's name and
   * image take precedence, and the vod's are used when there is no episode.
   */
  override fun apply(vodOfflineModelList: List<OfflineItem>): Flowable<List<DownloadItem>> = Flowable.just(vodOfflineModelList
      .asSequence()
      .map {
        DownloadItem(
            fullVod = it.vodItem,
            expiryDate = it.expiryTime,
            fullEpisode = it.episode,
            downloadStartDate = it.lastPosition).apply {
          this.name = it.episode?.name ?: it.vodItem.name
          this.srcImgFile = it.episode?.srcImgFile ?: it.vodItem.srcImgFile
        }
      }
      .toList())
}
