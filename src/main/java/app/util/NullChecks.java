/*
 * Throws NullPointerException with the message String.valueOf(o) when t is null, otherwise returns
 * t.
 */
package app.util;

public class NullChecks {
    public static <T> T requireNonNull(final T t, final Object o) {
        if (t == null) {
            throw new NullPointerException(String.valueOf(o));
        }
        return t;
    }
}
