/*
 * Runs the logout call, then resets the network manager and clears session cookies even when the
 * server rejects the call. Only network failures stop that cleanup.
 */
package tv.privara.aca.api.requests;

import tv.privara.aca.api.network.NetworkManager;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.VodPrefs;

/**
 * Finishes the session;<br/>
 * {@link VodPrefs session cookies} will be removed.
 */
public class LogoutSession extends NestedRequest<String> {
    public LogoutSession() {
        super(new Object[]{"logout"});
    }

    @Override
    public String execute() {
        // The flag is raised before the call and lowered only at the end, so it stays set if a
        // network failure escapes.
        VodPrefs.setLogoutNeeded(true);
        String result = null;
        try {
            result = runChild(new LogoutRequest());
        } catch (ExceptionWithErrorCode ex) {
            // A network failure is rethrown and skips the cleanup. Other errors are logged, and
            // cleanup goes on with a null result.
            if (ex.isNetworkFailure()) {
                throw ex;
            }
            Logger.logWarn(Logger.REQUEST, "Skiped:", ex);
        }
        Logger.logDebug(Logger.REQUEST, "Finalize");
        NetworkManager.reset();
        VodPrefs.clearSessionCookies();
        VodPrefs.setLogoutNeeded(false);
        return result;
    }
}
