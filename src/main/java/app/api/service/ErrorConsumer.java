/*
 * Reports a failed Rx stream to a RequestListener by wrapping the throwable in an
 * ExceptionWithErrorCode. The wrapper carries the HTTP status when there is one, plus the
 * repository's current connectivity.
 */
package app.api.service;

import io.reactivex.functions.Consumer;

import retrofit2.HttpException;

import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

final class ErrorConsumer implements Consumer<Throwable> {
    final VodRepository source;
    final RequestListener callback;

    ErrorConsumer(VodRepository source, RequestListener callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    public final void accept(Throwable t) {
        if (t instanceof HttpException) {
            callback.onError(null, null, new ExceptionWithErrorCode(t, ((HttpException) t).code(), source.getNetworkController().isConnected()), 0L, 0);
        } else {
            // Non-HTTP failures get Integer.MIN_VALUE as their code because there is no status to
            // report.
            callback.onError(null, null, new ExceptionWithErrorCode(t, Integer.MIN_VALUE, source.getNetworkController().isConnected()), 0L, 0);
        }
    }
}
