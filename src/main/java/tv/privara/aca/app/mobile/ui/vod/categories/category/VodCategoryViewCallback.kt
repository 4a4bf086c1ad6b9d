/*
 * Bridges loader results to the category fragment and exposes loading and empty flags as
 * ObservableBoolean values for data binding.
 */
package tv.privara.aca.app.mobile.ui.vod.categories.category

import androidx.databinding.ObservableBoolean
import app.ui.loader.LoaderView
import tv.privara.aca.api.model.VODShortItemModel
import tv.privara.aca.api.util.ExceptionWithErrorCode

class VodCategoryViewCallback(private val fragment: VodServiceCategoryFragment) : LoaderView<List<VODShortItemModel>> {
	val loading = ObservableBoolean()
	val empty = ObservableBoolean(false)
	override fun showError(exceptionWithErrorCode: ExceptionWithErrorCode) = fragment.showError(exceptionWithErrorCode)
	override fun showData(data: List<VODShortItemModel>?) {
		// A null list counts as empty, so empty is true for null or for no items.
		empty.set(data?.isEmpty() ?: true)
		fragment.showItems(data)
	}

	override fun showLoading(isLoading: Boolean) = loading.set(isLoading)

}
