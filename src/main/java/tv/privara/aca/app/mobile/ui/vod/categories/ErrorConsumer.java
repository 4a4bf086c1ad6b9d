/*
 * Converts an RxJava error into ExceptionWithErrorCode via forThrowable and reports it to the
 * loader callback's onError.
 */
package tv.privara.aca.app.mobile.ui.vod.categories;

import app.ui.loader.PresenterLoader;
import io.reactivex.functions.Consumer;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

final class ErrorConsumer<T> implements Consumer<Throwable> {
    final PresenterLoader.Loader.LoadCallback callback;

    ErrorConsumer(PresenterLoader.Loader.LoadCallback loadCallback) {
        this.callback = loadCallback;
    }

    @Override
    public final void accept(Throwable throwable) {
        callback.onError(ExceptionWithErrorCode.forThrowable(throwable));
    }
}
