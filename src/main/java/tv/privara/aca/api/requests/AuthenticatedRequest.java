package tv.privara.aca.api.requests;

import tv.privara.aca.common.AppConfig;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.connectivity.Services;

/**
 * A nested request that can refresh the app configuration before its own work
 *
 * @param <T> result type
 */
public abstract class AuthenticatedRequest<T> extends NestedRequest<T> {

    protected AuthenticatedRequest(String s) {
        // s is passed as the single varargs element instead of going through
        // NestedRequest(String).
        super(new Object[]{s});
    }

    protected AuthenticatedRequest(Object... args) {
        super(args);
    }

    /**
     * Hook that runs before verifySession; it does nothing by default.
     */
    protected void prepare() {
    }

    protected void verifySession() {

        AppConfig config = Services.getAppConfig();
        try {
            // The updated flag is set only when applyExternalConfig returns true.
            if (config.applyExternalConfig(runChild(new ConfigRequest()))) {
                config.setConfigUpdated(true);
            }
        } catch (Throwable ex) {
            Logger.logWarn(Logger.REQUEST, ex);
        }
    }
}
