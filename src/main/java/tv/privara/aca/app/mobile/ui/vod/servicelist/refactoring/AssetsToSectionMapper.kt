/*
 * Lets an RxJava Function turn an asset list into a section through createPage, always passing
 * count zero.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring

import io.reactivex.functions.Function
import tv.privara.aca.api.model.VODShortItemModel

class AssetsToSectionMapper(private val factory: VodAssetsLoader, private val locked: Boolean): Function<List<VODShortItemModel>, MainAssetsSection> {
    override fun apply(assets: List<VODShortItemModel>): MainAssetsSection = factory.createPage(0, locked, assets)
}
