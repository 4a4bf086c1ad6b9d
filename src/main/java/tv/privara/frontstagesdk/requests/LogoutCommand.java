/*
 * Logs out of the server and then wipes the local session state. It tolerates server-side refusals
 * but not network failures.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.network.ConnectionManager;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class LogoutCommand extends BaseBatchRequest<String> {

    public LogoutCommand() {
        super("logout");
    }

    @Override
    public String execute() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
        throwIfCanceled();
        String result;
        try {
            result = exec(new LogoutRequest());
        } catch (ExceptionWithErrorCode e) {
            // A network error propagates before any cleanup. The logout-needed flag stays set, so
            // the next login runs the logout again.
            if (e.isNetworkError()) {
                throw e;
            }
            // Any other error-coded failure is logged and the logout counts as done, returning
            // null.
            Log.w(Logger.REQUEST, "Skiped:", e);
            result = null;
        }
        Log.d(Logger.REQUEST, "Finalize");
        ConnectionManager.resetSession();
        SharedPrefs.clearSessionCookies();
        SharedPrefs.setLogoutNeeded(false);
        return result;
    }

}
