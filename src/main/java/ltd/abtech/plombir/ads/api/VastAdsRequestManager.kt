package ltd.abtech.plombir.ads.api

import io.reactivex.Flowable
import io.reactivex.functions.Function

import java.io.ByteArrayInputStream
import java.io.IOException

import ltd.abtech.plombir.dto.ads.Ad
import ltd.abtech.plombir.dto.ads.VastAd

import okhttp3.A
import okhttp3.E
import okhttp3.L
import okhttp3.a.d.f_2
import okhttp3.z

import retrofit2.H
import retrofit2.a.b.k
import retrofit2.adapter.rxjava2.g_2

class VastAdsRequestManager(val adMaxHeight: Int) {

    private val vastAdsService: VastAdsService
    private val vastHttpClient: E
    private val trackHttpClient: E

    /**
     * Read on every request, so a change applies to later requests without rebuilding the clients.
     */
    var userAgent: String? = null

    /**
     * When userAgent is set it is applied under the User-Agent name; when null the request is
     * passed on as received. Every request is logged with requestName.
     */
    private fun intercept(chain: A.a_2, requestName: String): L {
        var request:okhttp3.H = chain.b()
        userAgent?.apply {
            request = request.f().run {
                a("User-Agent", this@apply)
                a()
            }
        }
        f_2.a().a(4, "$requestName = $request  headers:   ${request.c()}", null)
        return chain.a(request)
    }

    /**
     * Both clients run the same intercept logic and differ only in the label passed to it.
     */
    init {
        val trackClientBuilder = E.a_2()
        trackClientBuilder.a(object : A {
            override fun intercept(chain: A.a_2): L {
                return this@VastAdsRequestManager.intercept(chain, "Retrofit Execute  Ad track HTTP request")
            }
        })

        trackHttpClient = trackClientBuilder.a()

        val vastClientBuilder = E.a_2()

        vastClientBuilder.a(object : A {
            override fun intercept(chain: A.a_2): L {
                return this@VastAdsRequestManager.intercept(chain, "Retrofit Execute HTTP request")
            }
        })

        vastHttpClient = vastClientBuilder.a()

        val retrofitBuilder = H.a_2()
        retrofitBuilder.a("http://unknown")
        retrofitBuilder.a(vastHttpClient)
        retrofitBuilder.a(k.a())
        retrofitBuilder.a(g_2.a())
        this.vastAdsService = retrofitBuilder.a().a(VastAdsService::class.java)

    }

    /**
     * The whole response body is parsed at once, with adMaxHeight given to the parser, and each
     * parsed ad is wrapped as a VastAd.
     */
    fun getAds(url: String) : Flowable<List<Ad>> {
        return vastAdsService.getAdsXml(url)
                .map(Function<String, List<Ad>> { responseBody ->
                    responseBody.toByteArray()
                            .let { ByteArrayInputStream(it) }
                            .let { VastAdParser(it, adMaxHeight).getAds() }
                            .map { VastAd(it) }
                })
    }

    /**
     * An unparseable url is logged and dropped. Otherwise the request is sent and both its failure
     * and its response are ignored.
     */
    fun trackEvent(trackUrl: String) {
        val url = z.d(trackUrl)
        if (url == null) {
            f_2.a().a(5, "Bad vast ad track url:$trackUrl", null)
        }

        url?.apply {
            val request = okhttp3.H.a_2()
                            .a(this)
                            .a()
            // The tracking response is not used
            trackHttpClient.a(request).a(object :okhttp3.g_2 {
                override fun onFailure(call: okhttp3.f_2, e: IOException) {}

                override fun onResponse(call: okhttp3.f_2, response: L) {}
            })
        }
    }
}
