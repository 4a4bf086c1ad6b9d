/*
 * Merges categories that share a name into one new VodCategoryModel, whose ids list holds every
 * source id in first-seen order. The result is emitted as a single-item Flowable. All id 0 entries
 * are gathered under one fixed label, so a category already named that label joins them.
 */
package app.api.service

import io.reactivex.Flowable
import io.reactivex.functions.Function
import tv.privara.aca.api.model.VodCategoryModel

class CategoryGrouper(private val includeAllCategory: Boolean)
	: Function<List<VodCategoryModel>, Flowable<ArrayList<VodCategoryModel>>> {

	override fun apply(vodCategoryModels: List<VodCategoryModel>): Flowable<ArrayList<VodCategoryModel>> {
		var allQuantity = 0

		// With the flag set, the quantities of all id 0 entries are summed; for example, entries
		// of 10 and 5 give 15 on the merged entry. Without it, quantity is left as the constructor
		// sets it.
		if (includeAllCategory) {
			val allCategories = vodCategoryModels.filterTo(ArrayList()) { it.id == 0 }
			allCategories.forEach { allQuantity += it.quantity }
		}

		// Categories with the same name are merged into one entry holding all their ids
		val categories = ArrayList<VodCategoryModel>()
		val categoryIds = HashMap<String, ArrayList<Int>>()
		for (category in vodCategoryModels) {
			val categoryName = if (category.id == 0)
				"\u0412\u0441\u0435"
			else
				category.name
			if (!categoryIds.containsKey(categoryName)) {
				val cat = VodCategoryModel(categoryName)
				if (includeAllCategory && category.id == 0) {
					cat.quantity = allQuantity
				}
				categories.add(cat)
				categoryIds[categoryName] = ArrayList()
			}
			categoryIds[categoryName]!!.add(category.id)
		}
		categories.forEach { it.ids = categoryIds[it.name] }
		return Flowable.just(categories)
	}
}
