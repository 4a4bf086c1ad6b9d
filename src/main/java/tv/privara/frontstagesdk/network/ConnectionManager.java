package tv.privara.frontstagesdk.network;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.cookies.PersistentCookieStore;

/**
 * The MW session (cookies of every HTTP connection) and the set-top box controller.
 */
public final class ConnectionManager {

    private static final StbController sStbController = new StbController();
    private static volatile PersistentCookieStore sCookieStore;

    private ConnectionManager() {
    }

    public static StbController getStbController() {
        return sStbController;
    }

    /**
     * Makes the store hold the cookies of all connections (HttpURLConnection and OkHttp through the default handler).
     */
    public static void setupCookieManager(PersistentCookieStore cookieStore) {
        sCookieStore = cookieStore;
        CookieHandler.setDefault(new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL));
    }

    /**
     * Whether the session cookies of an earlier login are held.
     */
    public static boolean isSessionCookiesExist() {
        return sCookieStore != null && !sCookieStore.getCookies().isEmpty();
    }

    /**
     * Stores the session cookies so that the session outlives the process.
     */
    public static void dumpSessionCookies() {
        if (sCookieStore != null) {
            Log.d(Logger.HTTP, "Session cookies:", sCookieStore.getCookies().size());
            sCookieStore.save();
        }
    }

    /**
     * Drops the session cookies.
     */
    public static void resetSession() {
        if (sCookieStore != null) {
            sCookieStore.removeAll();
        }
    }
}
