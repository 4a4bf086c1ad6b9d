/*
 * Turns each emitted item collection into a List and hands it to the loader callback's onResult,
 * so the Rx result reaches the loader.
 */
package tv.privara.aca.app.mobile.ui.vod.categories.category

import app.ui.loader.PresenterLoader
import io.reactivex.functions.Consumer
import tv.privara.aca.api.model.VODShortItemModel

class ListResultConsumer(private val callback: PresenterLoader.Loader.LoadCallback<List<VODShortItemModel>>) : Consumer<Collection<VODShortItemModel>> {
	override fun accept(data: Collection<VODShortItemModel>) = callback.onResult(data.toList())
}
