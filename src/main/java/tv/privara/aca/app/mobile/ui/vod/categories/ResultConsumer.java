/*
 * Forwards each categories loader result unchanged to the loader callback's onResult.
 * ErrorConsumer reports failures to the same kind of callback.
 */
package tv.privara.aca.app.mobile.ui.vod.categories;

import app.ui.loader.PresenterLoader;
import io.reactivex.functions.Consumer;

final class ResultConsumer<T> implements Consumer<VodCategoriesLoader.Result> {
    final PresenterLoader.Loader.LoadCallback callback;

    ResultConsumer(PresenterLoader.Loader.LoadCallback loadCallback) {
        this.callback = loadCallback;
    }

    @Override
    public final void accept(VodCategoriesLoader.Result result) {
        this.callback.onResult(result);
    }
}
