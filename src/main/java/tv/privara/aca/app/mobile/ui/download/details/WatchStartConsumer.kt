package tv.privara.aca.app.mobile.ui.download.details

import tv.privara.aca.api.model.VODItemModel

class WatchStartConsumer(
        private val presenter: VodDetailsPresenter,
        private val model: VODItemModel
) : io.reactivex.functions.Consumer<Boolean> {
    override fun accept(start: Boolean) {
        // Skipped when getView returns null. The start flag drives the loading state directly.
        presenter.mvpView?.let {
            it.setLoading(start)
        }
    }

}
