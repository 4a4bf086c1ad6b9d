package tv.privara.frontstagesdk.controller.auth;

/**
 * Not logged in, or logged in over the named kind of network.
 */
public enum AuthStatus {
    INVALID,
    MOBILE,
    WIFI,
    ETHERNET;

    public static boolean isAuthenticated(AuthStatus status) {
        return status != null && status.isAuthenticated();
    }

    public boolean isAuthenticated() {
        return this != INVALID;
    }
}
