/*
 * Returns wall-clock milliseconds since the epoch, and the playback state uses it for its
 * timestamps.
 */
package tv.privara.aca.player.aca.utils;

public final class TimeUtils {

    public static final long now() {
        return System.currentTimeMillis();
    }
}
