/*
 * Holds one loaded section: a count and the assets it displays.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring

import tv.privara.aca.api.model.VODShortItemModel

data class MainAssetsSection(val count: Int, val assets: List<VODShortItemModel>)
