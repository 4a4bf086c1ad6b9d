/*
 * Produces identifiers for ad requests: a device ID that is resolved once and then reused, and a
 * network hardware address. getDeviceId tries, in order, a value stored in private shared
 * preferences, the secure Android ID, the telephony device ID filtered through a blacklist, and
 * finally a random UUID. Whichever value it lands on is stored, so later calls and later processes
 * get the same value. The resolved ID is also cached in a field shared by every caller of this
 * object, and getMacAddress tries the wlan0 interface before eth0.
 */
package ltd.abtech.plombir.ads.api

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils

import java.net.NetworkInterface
import java.util.Arrays
import java.util.Collections
import java.util.UUID

object DeviceHelper {
    private var SHARED_PREFS = "data_pref.xml"

    private var DEVICE_ID_KEY = "device_id"

    /**
     * An Android ID equal to this value, compared ignoring case, is discarded by getAndroidIdV9.
     */
    private var BAD_ANDROIDID = "9774d56d682e549c"

    private val BAD_IMEI_PREFIX = arrayOf("00000", "10000")

    private val BAD_IMEI_SUFFIX = arrayOf("0000000000")

    /**
     * Exact values rejected after lower-casing; isImeiInBlacklist also rejects by the prefix and
     * suffix arrays above.
     */
    private val BAD_IMEI: HashSet<String> = HashSet(Arrays.asList("0", "unknown", "739463", "52443443484950",
            "88508850885050", "000000000000000", "001068000000006", "004400152020000", "004999010640000",
            "012345678901237", "012345678912345", "0123456789abcde", "012379000772883", "088508850885050",
            "111111111111111", "111111111111119", "113456798945455", "135790246811220", "345630000000115",
            "352005048247251", "355195000000017", "355692547693084", "356299046587760", "356591000000222",
            "358000043654134", "358673013795895", "358701042909755", "862280010599525", "8552502717594321"))
    /**
     * In-memory cache of the resolved ID; null or empty means getDeviceId resolves it again.
     */
    private var deviceId: String? = null

    private fun isImeiInBlacklist(imei: String?): Boolean {
        // Null or empty counts as blacklisted, so a missing IMEI is treated the same as a known
        // bad one.
        if (imei.isNullOrEmpty()) {
            return true
        }

        // Every check runs on the lower-cased value, so matching ignores case, e.g. "UNKNOWN" hits
        // the set entry "unknown".
        val lowerCaseImei = imei.toLowerCase()
        for (prefix in BAD_IMEI_PREFIX) {
            if (lowerCaseImei.startsWith(prefix)) {
                return true
            }
        }
        for (suffix in BAD_IMEI_SUFFIX) {
            if (lowerCaseImei.endsWith(suffix)) {
                return true
            }
        }

        return BAD_IMEI.contains(lowerCaseImei)
    }


    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private fun getAndroidIdV9(context: Context): String? {
        // Returns null on older SDKs as well as for the rejected value, letting getDeviceId fall
        // through to the next source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            if (!BAD_ANDROIDID.equals(androidId, ignoreCase = true)) {
                return androidId
            }
        }
        return null
    }

    private fun getMACAddressInt(interfaceName: String?): String {
        try {
            val all = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                // With a name given, only interfaces with that name (ignoring case) are examined,
                // and the first one found decides the result.
                if (interfaceName != null && !nif.name.equals(interfaceName, ignoreCase = true)) continue

                // A matching interface without a hardware address ends the search with an empty
                // string instead of trying later interfaces.
                val macBytes = nif.hardwareAddress ?: return ""
                val macText = StringBuilder()
                for (b in macBytes) {
                    // Each byte becomes two upper-case hex digits plus a colon, e.g. bytes 0x0A,
                    // 0x1B build "0A:1B:".
                    macText.append(String.format("%02X:", b))
                }

                if (macText.isNotEmpty()) {
                    // Drops the trailing colon, so "0A:1B:" becomes "0A:1B".
                    macText.deleteCharAt(macText.length - 1)
                }
                return macText.toString()
            }
        } catch (ex: Exception) {

        }

        // Reached when no interface matches or enumeration throws; callers read the empty string
        // as no address.
        return ""
    }

    @SuppressLint("MissingPermission")
    private fun getTelephonyDeviceId(context: Context): String? {
        // Any exception while reading the device ID yields null, so getDeviceId moves on to the
        // UUID fallback.
        return (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)?.let {
            var imei: String?
            try {
                imei = it.deviceId
            } catch (ex: Exception) {
                return null
            }

            if (isImeiInBlacklist(imei)) {
                return null
            } else {
                return imei
            }
        }
    }

    fun getDeviceId(context: Context): String {
        // Resolution runs only while the cached value is empty; after that the field is returned
        // without touching preferences.
        if (TextUtils.isEmpty(deviceId)) {
            val prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
            // A stored value takes priority over fresh lookups, keeping the ID stable across
            // process restarts.
            deviceId = prefs.getString(DEVICE_ID_KEY, null)
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getAndroidIdV9(context)
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getTelephonyDeviceId(context)
            }
            if (TextUtils.isEmpty(deviceId)) {
                // Last resort: a random UUID, stable only because it is persisted below.
                deviceId = UUID.randomUUID().toString()
            }

            // Writes back even when the value came from preferences; commit writes synchronously
            // on the calling thread.
            prefs.edit().putString(DEVICE_ID_KEY, deviceId).commit()
        }

        // Cannot be null here, because the UUID step always leaves a non-empty value.
        return deviceId!!
    }

    fun getMacAddress(): String {
        val intMac = getMACAddressInt("wlan0")
        // Falls back to eth0 only when wlan0 gives an empty string.
        return if (TextUtils.isEmpty(intMac)) getMACAddressInt("eth0") else intMac
    }
}
