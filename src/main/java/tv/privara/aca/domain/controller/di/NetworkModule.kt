/*
 * Builds the HTTP stack: a Gson with a custom MWResponse deserializer, OkHttp clients that differ
 * in their interceptors and cookie handling, and Retrofit services made through one shared helper.
 * Services built on the placeholder baseUrl reach the real server only through a client carrying
 * BaseUrlRewriteInterceptor. The jsonRequest client instead replaces every request url entirely.
 * The resulting services, together with a NetworkMonitor, feed VodRepository.
 */
package tv.privara.aca.domain.controller.di

import app.api.service.CompilationsApi
import app.api.service.JsonRequestApi
import app.api.service.VodRepository
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import ltd.abtech.plombir.ads.api.VastAdsRequestManager
import ltd.abtech.plombir.api.MWApiService
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import tv.privara.aca.api.model.MWResponse
import tv.privara.aca.api.network.NetworkMonitor
import tv.privara.aca.api.requests.RequestManager
import tv.privara.aca.api.util.MWResponseDeserializer
import tv.privara.aca.api.util.cookies.CookieHandlerJar
import tv.privara.aca.common.AppConfig
import tv.privara.aca.common.Logger
import tv.privara.aca.common.connectivity.Services
import tv.privara.aca.domain.controller.playback.HouseholdController
import java.net.CookieHandler
import java.net.URLDecoder

class NetworkModule {

    fun createRepository(mwService: JsonRequestApi, mwApiService: MWApiService, nsiApiService: CompilationsApi, networkController: NetworkMonitor): VodRepository {
        return VodRepository(mwService, mwApiService, nsiApiService, networkController)
    }

    fun createMwApi(okHttpClient: OkHttpClient, gson: Gson): JsonRequestApi {
        // The serverUrl is read once, when the service is built. Retrofit rejects a base url whose
        // path has segments but no trailing slash.
        return createService(Services.getAppConfig().serverUrl, okHttpClient, gson, JsonRequestApi::class.java)
    }

    fun createAuthOkHttpClient(authController: HouseholdController): OkHttpClient {
        val builder = OkHttpClient.Builder()

        val configManager = Services.getAppConfig()
        // Every request through this client is re-targeted to jsonRequest on the
        // household-dependent server url, so the service paths are ignored.
        builder.addInterceptor(JsonRequestInterceptor(authController, configManager))

        // Reads the process-wide default CookieHandler at build time, so a handler installed later
        // is not picked up by this client.
        builder.cookieJar(CookieHandlerJar(CookieHandler.getDefault()))

        return builder.build()
    }

    fun createOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        builder.addInterceptor(BaseUrlRewriteInterceptor)

        builder.cookieJar(CookieHandlerJar(CookieHandler.getDefault()))

        return builder.build()
    }

    fun createGson(): Gson {
        val builder = GsonBuilder()
        // Every MWResponse parsed through this instance goes through MWResponseDeserializer.
        // Services created with a null Gson skip it.
        builder.registerTypeAdapter(MWResponse::class.java, MWResponseDeserializer())

        return builder.create()
    }

    fun createLegacyOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Picasso's client (OkHttp3Downloader takes an okhttp3 client). It only adds the User-Agent
        // header, with no cookie jar or url rewrite.
        builder.addInterceptor(UserAgentInterceptor())

        return builder.build()
    }

    fun createRequestManager(): RequestManager {
        return RequestManager()
    }

    fun createVastAdsRequestManager(): VastAdsRequestManager {
        return VastAdsRequestManager(720)
    }

    fun createNsiApi(okHttpClient: OkHttpClient, gson: Gson): CompilationsApi {
        // Passes the placeholder baseUrl and null instead of the gson argument. These calls reach
        // the real server only on a client that rewrites the placeholder, such as the one from
        // createOkHttpClient, and parsing uses a default Gson.
        return createService(baseUrl, okHttpClient, null, CompilationsApi::class.java)
    }


    /** An OkHttp interceptor that sends the request's query to the jsonRequest endpoint of the STB uri. */
    private class JsonRequestInterceptor internal constructor(private val authController: HouseholdController, private val configManager: AppConfig) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()

            // The original scheme, host and path are discarded and only the encoded query
            // survives. A request without a query makes params!! throw a NullPointerException
            // before anything is sent.
            val params = request.url().encodedQuery()

            val url = configManager.getRetrofitServerUrl(authController.hasHousehold()) + "jsonRequest?" + params!!


            val requestBuilder = request.newBuilder()
            requestBuilder.header("User-Agent", Services.getAppConfig().userAgent)
            requestBuilder.url(url)
            val nub = requestBuilder.build()

            // The decoded url is logged, while the request itself keeps the encoded query.
            Logger.logDebug(Logger.HTTP, "Retrofit Execute HTTP request = ", URLDecoder.decode(url, "UTF-8") + " headers: " + nub.headers().toString())

            return chain.proceed(nub)
        }
    }

    companion object {

        /** Placeholder base url that [BaseUrlRewriteInterceptor] replaces with the configured server url. */
        var baseUrl = "http://unknown"
            private set

        /**
         * Service methods can return RxJava 2 types through the call adapter. A null gson falls
         * back to a default GsonConverterFactory.
         */
        private fun <T> createService(baseUrl: String, client: OkHttpClient, gson: Gson?, clazz: Class<T>): T {
            val builder = Retrofit.Builder()
            builder.baseUrl(baseUrl)
            builder.client(client)

            val gsonFactory = if (gson != null) GsonConverterFactory.create(gson) else GsonConverterFactory.create()
            builder.addConverterFactory(gsonFactory)
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())

            return builder.build().create(clazz)
        }
    }
}
