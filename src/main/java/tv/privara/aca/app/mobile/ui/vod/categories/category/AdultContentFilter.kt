/*
 * Passes a loaded collection of VOD items through unchanged, except under the Rentable or
 * Downloadable filter, where it returns a new list without the items that any of the presenter's
 * adult-lock providers is related to.
 */
package tv.privara.aca.app.mobile.ui.vod.categories.category

import io.reactivex.functions.Function
import tv.privara.aca.api.model.VODShortItemModel
import tv.privara.aca.api.model.VodFilter

class AdultContentFilter(private val presenter: VodCategoryPresenter) :
	Function<Collection<VODShortItemModel>, Collection<VODShortItemModel>> {
	override fun apply(items: Collection<VODShortItemModel>): Collection<VODShortItemModel> {
		return if (presenter.vodFilter == VodFilter.Rentable || presenter.vodFilter == VodFilter.Downloadable) {
			// чистим список от элементов платного контента взрослых сервисов
			items.filterTo(ArrayList()) {
				item -> presenter.providers.none { it.relatedWith(item) }
			}
		} else items
	}
}
