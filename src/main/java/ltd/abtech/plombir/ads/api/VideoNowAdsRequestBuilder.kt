/*
 * Produces a VideoNowAdsRequest after fetching the advertising ID on the IO scheduler. An
 * unavailable ID arrives as an empty string and is then left out of the URL.
 */
package ltd.abtech.plombir.ads.api

import android.content.Context

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Function

class VideoNowAdsRequestBuilder(context: Context, baseUrl: String) : VastAdsRequestBuilder(context, baseUrl) {

    override fun build(): Single<VastAdsRequest> {
        val gaidProvider = GoogleAdIdProvider(context)
        return gaidProvider.getGoogleAdId()
                .subscribeOn(Schedulers.io())
                .map( Function<String, VastAdsRequest> {  gaid ->
                    VideoNowAdsRequest(
                            baseUrl = baseUrl,
                            userAgent = VastAdsRequestKt.getDefaultUserAgent(context),
                            packageName = context.packageName,
                            gaid = gaid,
                            deviceId = DeviceHelper.getDeviceId(context),
                            macAddress = DeviceHelper.getMacAddress(),
                            width = context.resources.displayMetrics.widthPixels,
                            height = context.resources.displayMetrics.heightPixels
                    )
                })
    }
}
