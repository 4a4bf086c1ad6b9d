/*
 * Fetches the Google advertising ID lazily inside a Single. It falls back to the caller's default
 * when ad tracking is limited or the lookup throws, so the Single always emits a value and never
 * errors.
 */
package app.ads

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.Single

class AdvertisingIdProvider(private val context: Context) {
  fun advertisingId(defaultAdId: String): Single<String> {
    return Single.fromCallable {
      try {
        // This is a blocking call that runs only on subscription, so subscribe on a background
        // scheduler.
        val idInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        return@fromCallable if (!idInfo.isLimitAdTrackingEnabled) {
          val id: String = idInfo.id
          id
        } else {
          Log.w("GoogleAdIdProvider", "Ad tracking limited")
          defaultAdId
        }
      } catch (e: Exception) {
        Log.w(
          "GoogleAdIdProvider",
          "Can't get google AD id: ",
          e
        )
        return@fromCallable defaultAdId
      }
    }
  }

}
