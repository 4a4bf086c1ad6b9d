/*
 * Reduces a cached grouped offline entry to its VODItemModel so VodItemLoader can map a
 * download-cache stream to plain models; the object holds no state.
 */
package tv.privara.aca.app.mobile.ui.download.details

import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.player.aca.download.vod.cache.VodGroupedOfflineModel

object CacheItemToModelMapper : io.reactivex.functions.Function<VodGroupedOfflineModel, VODItemModel> {
    override fun apply(cached: VodGroupedOfflineModel): VODItemModel {
        return cached.vodItem
    }
}
