/*
 * Classifies the device's network connection. fromType maps an Android ConnectivityManager type to
 * a status. The instance checks compare codes to tell cellular, Wi-Fi and ethernet apart, and any
 * of those three counts as connected.
 */
package tv.privara.aca.api.network;

import android.net.ConnectivityManager;

public enum NetworkStatus {
    UNDEFINED     (0),
    OFFLINE       (1),
    MOBILE        (2),
    WIFI          (3),
    ETHERNET      (4);

    private final int code;

    NetworkStatus(int code) {
        this.code = code;
    }

    /**
     * fromType never returns UNDEFINED: an unrecognised type such as -1 gives OFFLINE.
     */
    public static NetworkStatus fromType(int type) {
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case 10:
            case 11:
            case 12: // further mobile subtypes
                return MOBILE;
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case 9: // ETHERNET
                return ETHERNET;
            default:
                return OFFLINE;
        }
    }

    /**
     * Both static helpers treat null as false, so a missing status counts as neither active nor
     * known.
     */
    public static boolean isActive(NetworkStatus status) {
        return status != null && status.isConnected();
    }

    public static boolean isKnown(NetworkStatus status) {
        return status != null && status.isDefined();
    }


    public final boolean isCellular() {
        return code == MOBILE.code;
    }

    public final boolean isConnected() {
        return isCellular() || isWifi() || isEthernet();
    }

    public final boolean isDefined() {
        return code != UNDEFINED.code;
    }

    public final boolean isEthernet() {
        return code == ETHERNET.code;
    }

    public final boolean isWifi() {
        return code == WIFI.code;
    }

    /**
     * OFFLINE and UNDEFINED fall through to toString, which for this enum is the constant name,
     * e.g. "OFFLINE".
     */
    public String getLabel() {
        if (isCellular())
            return "WWAN";
        if (isWifi())
            return "WLAN";
        if (isEthernet())
            return "LAN";
        return toString();
    }
}
