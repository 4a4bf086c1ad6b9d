/*
 * Produces identifiers for the device. getDeviceId walks a chain of sources and takes the first
 * non-empty one: ANDROID_ID, then a wlan0 or eth0 MAC address, then the telephony device id, then
 * Build.SERIAL. It pads the result into a fixed-length prefixed string. getVonLikeDeviceId instead
 * derives a UUID once, stores it in private SharedPreferences, and serves it afterwards from a
 * volatile cache. Both reject an ANDROID_ID equal to BAD_ANDROIDID and any telephony id caught by
 * the IMEI blacklists.
 */
package tv.privara.frontstagesdk.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class DeviceHelper {
    
    /**
     * Total length of a padded id, prefix included. With the 10-character prefix, ids shorter than
     * 18 characters are filled with zeros up to it.
     */
    public static final int DEVICE_ID_LENGTH = 28;
    
    public static final String DEVICE_ID_PREFFIX = "NXP_SW_ID_";
    
    /**
     * getDeviceId returns this when every source comes back empty.
     */
    public static final String DEVICE_ID_INVALID = DEVICE_ID_PREFFIX + "not_set";
    
    private static final String BAD_ANDROIDID = "9774d56d682e549c";
    
    /**
     * List of imei repetitive patterns
     */
    private static final String[] BAD_IMEI_PREFIX = new String[] { "00000", "10000" };
    /**
     * isImeiInBlacklist tries these prefix and suffix patterns before the exact-match set, so they
     * reject whole families of values.
     */
    private static final String[] BAD_IMEI_SUFFIX = new String[] { "0000000000" };
    
    /**
     * List of blacklisted imeis
     */
    private static final Set<String> BAD_IMEI = new HashSet<String>(Arrays.asList(
        "0",
        "unknown",
        "739463",
        "52443443484950",
        "88508850885050",
        "000000000000000",
        "001068000000006",
        "004400152020000",
        "004999010640000",
        "012345678901237",
        "012345678912345",
        "0123456789abcde",
        "012379000772883",
        "088508850885050",
        "111111111111111",
        "111111111111119",
        "113456798945455",
        "135790246811220",
        "345630000000115",
        "352005048247251",
        "355195000000017",
        "355692547693084",
        "356299046587760",
        "356591000000222",
        "358000043654134",
        "358673013795895",
        "358701042909755",
        "862280010599525",
        "8552502717594321"
    ));
    
    private static final String VONLIKE_DEVICEID_SHARED_PREFS = "voosmp_data.xml";
    private static final String VONLIKE_DEVICEID_SHARED_PREFS_KEY = "review_policy";
    private static final String VONLIKE_BAD_DEVICEID = "9774d56d682e549c";
    /**
     * Shared by all threads. It is volatile so that a value written under the lock is seen by the
     * unlocked first read in getVonLikeDeviceId.
     */
    private static volatile String VONLIKE_DEVICEID;
    private static final Object VONLIKE_DEVICEID_LOCK = new Object();
    
    private DeviceHelper() {
    }
    
    
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getAndroidIdV9(Context context) {
    	String deviceId = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

            Log.trace(Logger.UTIL, "android_id:", deviceId);
            // The comparison ignores case. A match is treated like having no ANDROID_ID, so
            // callers move on to their next source.
            if (BAD_ANDROIDID.equalsIgnoreCase(deviceId)) {
                Log.e(Logger.UTIL, deviceId, "in black list");
                return null;
            } else {
    	    	return deviceId;
            }
    }
    
    /**
     * The Serial field was added in API level 9 (Build.VERSION_CODES.GINGERBREAD)
     * @return hardware serial number
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getBuildSerialIdV9() {
    	// Returned without any blacklist check; it is the last source getDeviceId tries.
    	String deviceId = Build.SERIAL;
    	Log.trace(Logger.UTIL, "Hardware serial number:", deviceId);
    	return deviceId;
    }
    
    public static String getDeviceId(Context context) {
        // Trying to get its own deviceId if possible
        String deviceId = getAndroidIdV9(context);
        
        // If cannot get, tries MAC address, then telephony ID.
        if (TextUtils.isEmpty(deviceId)) {
	        // Each fallback runs only when the previous source gave null or an empty string.
	        deviceId = getMACAddress();
	        if (TextUtils.isEmpty(deviceId)) {
		        deviceId = getTelephonyDeviceId(context);
		        // If cannot get, gets serial id.
		        if (TextUtils.isEmpty(deviceId)) {
			        deviceId = getBuildSerialIdV9();
		        }
	        }
        }
        
        
        if (!TextUtils.isEmpty(deviceId)) {
        	// Example: a 16-character id gives 28 - 10 - 16 = 2, so the result is the prefix, then
        	// '00', then the id, 28 characters in all. A 17-character MAC address gets one zero.
        	int diff = DEVICE_ID_LENGTH - DEVICE_ID_PREFFIX.length() - deviceId.length();
        	if (diff > 0) {
        		StringBuilder builder = new StringBuilder(DEVICE_ID_PREFFIX);
        		while(diff-- > 0) {
        			builder.append('0');
        		}
        		builder.append(deviceId);
        		deviceId = builder.toString();
        	} else {
        		Log.e(Logger.UTIL, "Id length exceeded:", DEVICE_ID_LENGTH);
        	}
        } else {
        	deviceId = DEVICE_ID_INVALID;
        }
        return deviceId;
    }
    
    public static String getMACAddress(){
        String address = getMACAddressInt("wlan0");
        if (TextUtils.isEmpty(address)) {
            address = getMACAddressInt("eth0");
        }
        return address;
    }
    
    /**
     * 
     * @param interf network interface name, or null for the first interface
     * @return MAC address or empty string
     */
    private static String getMACAddressInt(String interf) {
        try {
            // A null enumeration makes Collections.list throw, and that exception, like any other
            // here, ends in the empty string below.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // When interf is null no name filter applies, so the first interface listed is
                // used.
                if (interf != null) {
                    if (!networkInterface.getName().equalsIgnoreCase(interf)) continue;
                }
                // Only the first interface with a matching name is examined. If it has no hardware
                // address, the result is empty.
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    // %02X prints each byte as two uppercase hex digits, and a negative byte as
                    // its unsigned value. Six bytes therefore become 'AA:BB:CC:DD:EE:FF' once the
                    // trailing colon is removed.
                    buf.append(String.format("%02X:", aMac));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception ex) { } // for now eat exceptions
        return "";
    }
    
    @SuppressLint("MissingPermission")
    private static String getTelephonyDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                // An empty, null or blacklisted id is logged and becomes null. SecurityException
                // and any other failure also become null.
                String deviceId = telephonyManager.getDeviceId();
                if (!isImeiInBlacklist(deviceId)) {
                	return deviceId;
                }
              Log.e(Logger.UTIL, deviceId, "imei:", deviceId, "in black list");
            } catch (SecurityException e) {
                Log.e(Logger.UTIL, e);
            } catch (Exception e) {
            	Log.e(Logger.UTIL, e);
            }
        }           
        return null;
    }
    
    public static String getVonLikeDeviceId(Context context) {
        String id = VONLIKE_DEVICEID;
        // Double-checked locking: the unlocked read serves the cached value, and the second read
        // under the lock stops two threads from both generating an id.
        if (id == null) {
            synchronized (VONLIKE_DEVICEID_LOCK) {
                id = VONLIKE_DEVICEID;
                if (TextUtils.isEmpty(id)) {
                    SharedPreferences prefs = context.getSharedPreferences(
                            VONLIKE_DEVICEID_SHARED_PREFS,
                            Context.MODE_PRIVATE);
                    // A stored id wins over deriving a new one, so the value stays the same across
                    // process restarts.
                    id = prefs.getString(VONLIKE_DEVICEID_SHARED_PREFS_KEY, null);
                    if (!TextUtils.isEmpty(id)) {
                        VONLIKE_DEVICEID = id;
                    } else {
                        UUID uuid;
                        id = getAndroidIdV9(context);
                        if (TextUtils.isEmpty(id)) {
                            id = getTelephonyDeviceId(context);
                        }
                        if (TextUtils.isEmpty(id)) {
                            uuid = UUID.randomUUID();
                        } else {
                            try {
                                // nameUUIDFromBytes is deterministic, so the same source id always
                                // yields the same UUID. The value is random only when no source id
                                // exists or hashing fails.
                                uuid = UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8));
                            } catch (Exception e) {
                                Log.e(Logger.UTIL, e);
                                uuid = UUID.randomUUID();
                            }
                        }
                        id = uuid.toString();
                        VONLIKE_DEVICEID = id;
                        // Can't leave it using .apply as retreiving value
                        // could be before it's written to the storage
                        prefs.edit()
                                .putString(
                                        VONLIKE_DEVICEID_SHARED_PREFS_KEY,
                                        id)
                                .commit();
                    }
                }
            }
        }
        return id;
    }
    
    @Deprecated
    private static String getWifiMac(Context context) {
        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Returns the MAC address reported by the current Wi-Fi connection info, or null when
            // anything throws.
            return wifiMan.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            Log.e(Logger.UTIL, e);
        }
        return null;
    }
    
    private static boolean isImeiInBlacklist(String imei) {
        if (TextUtils.isEmpty(imei)) return true;
        // Lowercased so that matching ignores case against the lowercase entries in BAD_IMEI.
        imei = imei.toLowerCase();
        for(String prefix:BAD_IMEI_PREFIX) {
            // Example: '100001234567890' is rejected by the '10000' prefix before the set is
            // consulted.
            if (imei.startsWith(prefix)) {
                return true;
            }
        }
        for(String postfix:BAD_IMEI_SUFFIX) {
            if (imei.endsWith(postfix)) {
                return true;
            }
        }
        if (BAD_IMEI.contains(imei)) {
            return true;
        }
        return false;
    }
    
}
