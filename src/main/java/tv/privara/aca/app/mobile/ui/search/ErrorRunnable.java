/*
 * Delivers a failed search on the main thread: SearchRequestCallback posts it, and it passes the
 * error to the loader callback the request was started with.
 */
package tv.privara.aca.app.mobile.ui.search;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

class ErrorRunnable implements Runnable {
    final SearchRequestCallback callback;
    final ExceptionWithErrorCode error;

    ErrorRunnable(SearchRequestCallback callback, ExceptionWithErrorCode error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.callback.onError(error);
    }
}
