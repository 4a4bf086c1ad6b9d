package tv.privara.aca.app.mobile.ui.mainassets

import app.ui.loader.PresenterLoader
import tv.privara.aca.api.model.VODShortItemModel
import tv.privara.aca.api.util.ExceptionWithErrorCode

/**
 * Passes cache emissions to the loader callback, checking the loader's disposed flag on each event
 * so results that arrive after it is set are dropped. Lists are copied into a new ArrayList before
 * delivery, and errors are wrapped with ExceptionWithErrorCode.forThrowable.
 */
class MainAssetsObserver(
        private val loader: MainAssetsLoader,
        private val callback: PresenterLoader.Loader.LoadCallback<List<VODShortItemModel>>
) : io.reactivex.observers.DisposableObserver<List<VODShortItemModel>>() {

    override fun onNext(vodShortItemModels: List<VODShortItemModel>) {
        if (!MainAssetsLoader.isDisposed(loader))
            callback.onResult(ArrayList(vodShortItemModels))
    }

    override fun onError(exc: Throwable) {
        if (!MainAssetsLoader.isDisposed(loader))
            callback.onError(ExceptionWithErrorCode.forThrowable(exc))
    }

    /**
     * Completion is not reported to the callback.
     */
    override fun onComplete() {}

}
