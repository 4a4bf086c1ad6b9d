/*
 * Turns one middleware response into a stream. Error code 0 emits the result as a single item; any
 * other code fails the stream with an ExceptionWithErrorCode that carries that code, which
 * concatMap then passes downstream.
 */
package app.api.service;

import io.reactivex.functions.Function;

import tv.privara.aca.api.model.MWResponse;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

class ResponseMapper<T> implements Function<MWResponse<T>, io.reactivex.Flowable<T>> {
    final ApiRequestHandler owner;

    ResponseMapper(ApiRequestHandler owner) {
        this.owner = owner;
    }

    @Override
    public io.reactivex.Flowable<T> apply(MWResponse<T> r) {
        if (r.getErrorCode().intValue() == 0) {
            return io.reactivex.Flowable.just(r.getResult());
        } else {
            return io.reactivex.Flowable.error(new ExceptionWithErrorCode(r.getErrorCode().intValue()));
        }
    }
}
