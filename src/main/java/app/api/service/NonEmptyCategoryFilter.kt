/*
 * Keeps the id 0 entry and each category whose vodIdsQuantity is above 0. Categories with zero or
 * negative counts are dropped.
 */
package app.api.service

import io.reactivex.functions.Function
import tv.privara.aca.api.model.VodCategoryModel

object NonEmptyCategoryFilter : Function<List<VodCategoryModel>, List<VodCategoryModel>> {

	override fun apply(vodCategoryModels: List<VodCategoryModel>) = vodCategoryModels.filter {
		it.id == 0 || it.vodIdsQuantity > 0
	}
}
