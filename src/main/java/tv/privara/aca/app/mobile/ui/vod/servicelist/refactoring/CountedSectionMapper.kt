/*
 * BiFunction form of the section mapper: an emitted count and an asset list both go to createPage.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring

import io.reactivex.functions.BiFunction
import tv.privara.aca.api.model.VODShortItemModel

class CountedSectionMapper(private val factory: VodAssetsLoader, private val locked: Boolean): BiFunction<Int, List<VODShortItemModel>, MainAssetsSection> {
    override fun apply(count: Int, assets: List<VODShortItemModel>): MainAssetsSection = factory.createPage(count, locked, assets)
}
