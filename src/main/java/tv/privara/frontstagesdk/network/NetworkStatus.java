package tv.privara.frontstagesdk.network;

import android.net.ConnectivityManager;

/**
 * The kind of the active network.
 */
public enum NetworkStatus {
    UNDEFINED,
    OFFLINE,
    MOBILE,
    WIFI,
    ETHERNET;

    /**
     * Maps a ConnectivityManager network type; a type not listed counts as OFFLINE.
     */
    public static NetworkStatus fromConnectivityType(int type) {
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_WIMAX:
                return MOBILE;
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return ETHERNET;
            default:
                return OFFLINE;
        }
    }

    public static boolean isOnline(NetworkStatus status) {
        return status != null && status.isOnline();
    }

    /**
     * A known status: neither null nor UNDEFINED.
     */
    public static boolean isValid(NetworkStatus status) {
        return status != null && status != UNDEFINED;
    }

    public boolean isEthernet() {
        return this == ETHERNET;
    }

    public boolean isOffline() {
        return this == OFFLINE;
    }

    public boolean isOnline() {
        return this == MOBILE || this == WIFI || this == ETHERNET;
    }

    public boolean isWiFi() {
        return this == WIFI;
    }

    /**
     * The connection type as analytics reports name it: WWAN, WLAN or LAN.
     */
    public String toUniversal() {
        switch (this) {
            case MOBILE:
                return "WWAN";
            case WIFI:
                return "WLAN";
            case ETHERNET:
                return "LAN";
            default:
                return name();
        }
    }
}
