/*
 * Builds a Yandex request asynchronously. The advertising id lookup runs on the io scheduler, and
 * its result is wrapped with the default user agent and a new random number.
 */
package ltd.abtech.plombir.ads.api

import android.content.Context
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlin.random.Random

class YandexAdsRequestBuilder(
    context: Context,
    baseUrl: String
) : VastAdsRequestBuilder(context, baseUrl) {
    override fun build(): Single<VastAdsRequest> {
        // Random.nextLong(9999999999) returns a value from 0 to 9999999998, so it always fits the
        // ten-digit rnd format.
        return GoogleAdIdProvider(context).getGoogleAdId()
            .subscribeOn(Schedulers.io())
            .map { YandexAdsRequest(baseUrl, VastAdsRequestKt.getDefaultUserAgent(context), Random.nextLong(9999999999), it) }
    }
}
