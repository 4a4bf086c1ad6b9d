/*
 * Static entry point for networking. It hands out the single StbController, installs a
 * process-wide cookie handler, and reset clears cookies and the controller's connection together.
 */
package tv.privara.aca.api.network;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import tv.privara.aca.api.util.cookies.CookieStorage;
import tv.privara.aca.common.Logger;

public class NetworkManager {

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialisation
     * guarantees it is built once even under concurrent calls.
     */
    private static final class Holder {
        private static final StbController INSTANCE = new StbController();
    }

    public static StbController getInstance() {
        return Holder.INSTANCE;
    }

    public static void setCookieStore(CookieStorage delegate) {
        // ACCEPT_ALL stores every cookie a server sends, and setDefault applies it to all
        // HttpURLConnection traffic in the process.
        CookieHandler.setDefault(new CookieManager(delegate, CookiePolicy.ACCEPT_ALL));
    }

    static void init() {} // intentionally empty; referenced from HttpRequest's static initializer

    public static void reset() {
        Logger.logVerbose(Logger.CONTROLLER);
        clearCookies();
        getInstance().resetConnection();
    }

    private static void clearCookies() {
        Logger.logVerbose(Logger.CONTROLLER);
        CookieHandler cookieHandler = CookieHandler.getDefault();
        if (cookieHandler instanceof CookieManager) {
            ((CookieManager) cookieHandler).getCookieStore().removeAll();
        }
    }
}
