/*
 * Keeps the id 0 entry whatever its flag, plus each category whose isAdultContent equals
 * vodFilter.porno, and drops all others.
 */
package app.api.service

import io.reactivex.functions.Function
import tv.privara.aca.api.model.VodCategoryModel
import tv.privara.aca.api.model.VodFilter

class AdultContentFilter(private val vodFilter: VodFilter) : Function<List<VodCategoryModel>, List<VodCategoryModel>> {
	override fun apply(vodCategoryModels: List<VodCategoryModel>): List<VodCategoryModel> =
		vodCategoryModels.filter { it.id == 0 || it.isAdultContent == vodFilter.porno }
}
