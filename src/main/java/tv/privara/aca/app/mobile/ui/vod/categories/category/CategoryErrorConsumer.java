/*
 * Adapts an RxJava error consumer to a PresenterLoader load callback. Each Throwable passed to
 * accept is wrapped by ExceptionWithErrorCode.forThrowable and handed to the stored callback's
 * onError.
 */
package tv.privara.aca.app.mobile.ui.vod.categories.category;

import app.ui.loader.PresenterLoader;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

/**
 * Вспомогательный класс, передающий ошибку загрузки списка VOD элементов
 * в функцию обратного вызова.
 */
final class CategoryErrorConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {
    final PresenterLoader.Loader.LoadCallback callback;

    CategoryErrorConsumer(PresenterLoader.Loader.LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Throwable throwable) {
        callback.onError(ExceptionWithErrorCode.forThrowable(throwable));
    }
}
