/*
 * Runs a wrapped API request after making sure the app configuration has been refreshed once. The
 * refresh and the delegate both run through `runChild`, so a cancel on this request reaches
 * whichever of them is running.
 */
package tv.privara.aca.api.requests;

import tv.privara.aca.common.connectivity.Services;

public class DeferredRequest<T> extends AuthenticatedRequest<T> {

    private ApiRequest<T> delegate;

    public DeferredRequest(ApiRequest<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T execute() {
        // Once the config is flagged as updated, later deferred requests skip the refresh and run
        // the delegate at once.
        if (!Services.getAppConfig().isConfigUpdated()) {
            prepare();
            verifySession();
        }

        return runChild(delegate);
    }
}
