/*
 * Wraps the Google advertising ID lookup in a Single that, on subscription, emits the ID, or the
 * caller's default when ad tracking is limited or the lookup throws.
 */
package ltd.abtech.plombir.ads.api

import android.content.Context
import android.util.Log

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import io.reactivex.Single

class GoogleAdIdProvider(private val context: Context) {

    fun getGoogleAdId(default: String = ""): Single<String> {
        // fromCallable defers the blocking lookup until subscription, so the caller picks the
        // thread with subscribeOn.
        return Single.fromCallable<String> {
            var result = default
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                result = if (adInfo.isLimitAdTrackingEnabled) {
                    Log.w("GoogleAdIdProvider", "Ad tracking limited")
                    default
                } else {
                    adInfo.id
                }
            }
            catch (ex: Exception) {
                Log.w("GoogleAdIdProvider", "Can't get google AD id: ", ex)
            }
            result
        }
    }

}
