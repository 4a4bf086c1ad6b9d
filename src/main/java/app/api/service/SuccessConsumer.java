/*
 * Delivers each stream value to a RequestListener's onSuccess, passing null for the first two
 * arguments and zero for the last two.
 */
package app.api.service;

import io.reactivex.functions.Consumer;

import tv.privara.aca.api.requests.dispatch.RequestListener;

final class SuccessConsumer<T> implements Consumer<T> {
    final RequestListener callback;

    SuccessConsumer(RequestListener callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(T value) {
        callback.onSuccess(null, null, value, 0L, 0);
    }
}
