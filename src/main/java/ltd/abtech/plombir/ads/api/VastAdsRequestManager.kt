/*
 * Fetches VAST ad XML over HTTP, turns it into ad objects and sends tracking pings. Two OkHttp
 * clients share one interceptor routine that applies the current userAgent and logs each request.
 * One client backs a Retrofit service for ad fetches, and the other sends tracking requests
 * directly. getAds feeds each response body to VastAdParser with the maximum ad height and wraps
 * every parsed ad in VastAd, while trackEvent sends its request asynchronously and discards the
 * response.
 */
package ltd.abtech.plombir.ads.api

import io.reactivex.Flowable
import io.reactivex.functions.Function

import java.io.ByteArrayInputStream
import java.io.IOException

import ltd.abtech.plombir.dto.ads.Ad
import ltd.abtech.plombir.dto.ads.VastAd

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.internal.platform.Platform
import okhttp3.HttpUrl

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class VastAdsRequestManager(val adMaxHeight: Int) {

    private val vastAdsService: VastAdsService
    private val vastHttpClient: OkHttpClient
    private val trackHttpClient: OkHttpClient

    /**
     * Read by the interceptor when each request runs, so a new value affects later requests; null
     * leaves the header untouched.
     */
    var userAgent: String? = null

    private fun intercept(chain: Interceptor.Chain, requestName: String): Response {
        var request:okhttp3.Request = chain.request()
        // header replaces any User-Agent already on the request; this@apply is the user agent
        // string, not the builder.
        userAgent?.apply {
            request = request.newBuilder().run {
                header("User-Agent", this@apply)
                build()
            }
        }
        Platform.get().log(Platform.INFO, "$requestName = $request  headers:   ${request.headers()}", null)
        return chain.proceed(request)
    }

    init {
        val trackClientBuilder = OkHttpClient.Builder()
        trackClientBuilder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                return this@VastAdsRequestManager.intercept(chain, "Retrofit Execute  Ad track HTTP request")
            }
        })

        trackHttpClient = trackClientBuilder.build()

        val vastClientBuilder = OkHttpClient.Builder()

        vastClientBuilder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                return this@VastAdsRequestManager.intercept(chain, "Retrofit Execute HTTP request")
            }
        })

        vastHttpClient = vastClientBuilder.build()

        val retrofitBuilder = Retrofit.Builder()
        // Retrofit refuses to build without a base URL; this fixed value is supplied even though
        // getAds passes a full URL per call.
        retrofitBuilder.baseUrl("http://unknown")
        retrofitBuilder.client(vastHttpClient)
        // The scalars converter lets the service return the raw response body as a String for the
        // parser.
        retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create())
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        this.vastAdsService = retrofitBuilder.build().create(VastAdsService::class.java)

    }

    fun getAds(url: String) : Flowable<List<Ad>> {
        // The body is encoded to UTF-8 bytes, Kotlin's default for toByteArray, because the parser
        // reads an input stream.
        return vastAdsService.getAdsXml(url)
                .map(Function<String, List<Ad>> { responseBody ->
                    responseBody.toByteArray()
                            .let { ByteArrayInputStream(it) }
                            .let { VastAdParser(it, adMaxHeight).getAds() }
                            .map { VastAd(it) }
                })
    }

    fun trackEvent(trackUrl: String) {
        // HttpUrl.parse returns null for a malformed URL; such a URL is only logged and no request
        // is sent.
        val url = HttpUrl.parse(trackUrl)
        if (url == null) {
            Platform.get().log(Platform.WARN, "Bad vast ad track url:$trackUrl", null)
        }

        url?.apply {
            val request = okhttp3.Request.Builder()
                            .url(this)
                            .build()
            // The tracking response is not used
            trackHttpClient.newCall(request).enqueue(object :okhttp3.Callback {
                // Failures are ignored, and a successful response is closed at once to release its
                // connection.
                override fun onFailure(call: okhttp3.Call, e: IOException) {}

                override fun onResponse(call: okhttp3.Call, response: Response) {
                    response.close()
                }
            })
        }
    }
}
