package tv.privara.frontstagesdk.controller.auth;

import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/**
 * Names a change of {@link AuthStatus}.
 */
final class AuthTransition {

    private AuthTransition() {
    }

    /**
     * Logged in anew: from not authenticated to authenticated without error.
     */
    static boolean isLogin(AuthStatus newStatus, AuthStatus oldStatus, ExceptionWithErrorCode error) {
        return error == null && AuthStatus.isAuthenticated(newStatus) && !AuthStatus.isAuthenticated(oldStatus);
    }

    /**
     * Authenticated again while already authenticated.
     */
    static boolean isRelogin(AuthStatus newStatus, AuthStatus oldStatus, ExceptionWithErrorCode error) {
        return error == null && AuthStatus.isAuthenticated(newStatus) && AuthStatus.isAuthenticated(oldStatus);
    }

    /**
     * From authenticated to not authenticated, on request or because of the error.
     */
    static boolean isLogout(AuthStatus newStatus, AuthStatus oldStatus, ExceptionWithErrorCode error) {
        return !AuthStatus.isAuthenticated(newStatus) && AuthStatus.isAuthenticated(oldStatus);
    }
}
