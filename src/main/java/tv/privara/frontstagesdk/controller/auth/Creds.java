/*
 * Immutable login and password pair taken as text. Each part is turned into a String once, and
 * null stays null.
 */
package tv.privara.frontstagesdk.controller.auth;

import android.text.TextUtils;

/**
 * A login and password pair.
 */
public final class Creds {

    private final String login;
    private final String password;

    public Creds(CharSequence login, CharSequence password) {
        this.login = login != null ? login.toString() : null;
        this.password = password != null ? password.toString() : null;
    }

    /**
     * Both parts non-empty.
     */
    public static boolean isValid(CharSequence login, CharSequence password) {
        return !TextUtils.isEmpty(login) && !TextUtils.isEmpty(password);
    }

    public static boolean isValid(Creds creds) {
        // A null pair, or one with a null or empty part, is invalid; login "a" with password ""
        // fails.
        return creds != null && isValid(creds.login, creds.password);
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }
}
