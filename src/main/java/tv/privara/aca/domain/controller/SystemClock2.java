/*
 * Implements Clock with the system time in milliseconds since the epoch.
 */
package tv.privara.aca.domain.controller;

public class SystemClock2 implements Clock {
    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
