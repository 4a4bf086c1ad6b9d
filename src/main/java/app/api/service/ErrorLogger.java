/*
 * Logs each error of an unwrapped API stream under the HTTP tag; doOnError only observes, so the
 * error still reaches subscribers.
 */
package app.api.service;

import io.reactivex.functions.Consumer;

import tv.privara.aca.common.Logger;

class ErrorLogger implements Consumer<Throwable> {
    final ApiRequestHandler owner;

    ErrorLogger(ApiRequestHandler owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Throwable t) {
        Logger.logError(Logger.HTTP, "Retrofit HTTP execution error: ", t);
    }
}
