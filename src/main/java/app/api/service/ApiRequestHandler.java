package app.api.service;

import tv.privara.aca.api.model.MWResponse;

public class ApiRequestHandler {

    /**
     * Applies ResponseMapper first, which unwraps MWResponse by error code, then ErrorLogger.
     */
    protected final <T> io.reactivex.e_2<T> unwrapResponse(io.reactivex.e_2<MWResponse<T>> source) {
        return source.c(new ResponseMapper(this)).b(new ErrorLogger(this));
    }
}
