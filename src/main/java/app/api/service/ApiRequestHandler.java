/*
 * Base for API services: turns middleware responses into plain values, failing on nonzero error
 * codes and logging each error.
 */
package app.api.service;

import tv.privara.aca.api.model.MWResponse;

public class ApiRequestHandler {

    protected final <T> io.reactivex.Flowable<T> unwrapResponse(io.reactivex.Flowable<MWResponse<T>> source) {
        return source.concatMap(new ResponseMapper<T>(this)).doOnError(new ErrorLogger(this));
    }
}
