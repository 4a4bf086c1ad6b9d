/*
 * Stores and reads per-tag timestamps through VodPrefs' SMS request entries. The cacheFor methods
 * write an expiry time of now plus 30 or 5 minutes in milliseconds.
 */
package tv.privara.aca.domain.channels;

import tv.privara.aca.common.VodPrefs;

public class ExpiringPreferences {

    public long getLong(String tag) {
        return VodPrefs.getSmsRequest(tag);
    }

    public void putLong(String tag, long time) {
        VodPrefs.setSmsRequest(tag, time);
    }

    public boolean isSet(String tag) {
        // Only checks for a nonzero stored value; it does not compare that value with the current
        // time.
        return getLong(tag) != 0;
    }

    public void cacheForThirtyMinutes(String tag) {
        putLong(tag, System.currentTimeMillis() + 1800000L);
    }

    public void cacheForFiveMinutes(String tag) {
        putLong(tag, System.currentTimeMillis() + 300000L);
    }

}
