/*
 * Returns the quantity of the first category with id 0. It returns 0 when there is no such entry,
 * including for an empty list.
 */
package app.api.service

import io.reactivex.functions.Function
import tv.privara.aca.api.model.VodCategoryModel

object AllCategoryQuantity : Function<List<VodCategoryModel>, Int> {

	override fun apply(vodCategoryModels: List<VodCategoryModel>): Int {

		val allCategory = vodCategoryModels.find { it.id == 0 }
		return if (allCategory != null) {
			allCategory.quantity
		} else 0
	}
}
