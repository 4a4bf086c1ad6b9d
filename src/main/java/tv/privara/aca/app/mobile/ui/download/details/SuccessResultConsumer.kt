package tv.privara.aca.app.mobile.ui.download.details

import tv.privara.aca.player.aca.download.VodWatchUseCase

class SuccessResultConsumer(
        private val presenter: VodDetailsPresenter
) : io.reactivex.functions.Consumer<VodWatchUseCase.Result> {
    override fun accept(result: VodWatchUseCase.Result) {
        VodDetailsPresenter.getView(presenter)?.let {
            // Expects a Success result. Any other Result type makes this cast throw.
            it.setLoading((result as VodWatchUseCase.Result.Success).data.isStarted)
        }
    }

}
