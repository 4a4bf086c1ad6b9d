/*
 * Converts a list of short VOD items into a list, for use in Rx map.
 */
package tv.privara.aca.domain.vod

import io.reactivex.functions.Function
import tv.privara.aca.api.model.VODShortItemModel

internal object ItemsToListMapper: Function<List<VODShortItemModel>, List<VODShortItemModel>> {
    /**
     * Returns a new mutable copy of the input with the same order, and an empty list for an empty
     * input.
     */
    override fun apply(items: List<VODShortItemModel>): List<VODShortItemModel> = items.toMutableList()
}
