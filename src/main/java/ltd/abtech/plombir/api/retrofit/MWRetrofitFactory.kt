/*
 * Builds the Retrofit API service on an HTTP client that rewrites every request before sending it.
 * Each request's encoded query is moved onto the jsonRequest endpoint under the current base URL,
 * given the current user agent, logged and then sent. Cookies go through the default system cookie
 * handler. The url and userAgent lambdas are read again on each request, so later changes take
 * effect without rebuilding the service.
 */
package ltd.abtech.plombir.api.retrofit

import android.util.Log
import java.net.CookieHandler
import java.net.URLDecoder
import ltd.abtech.plombir.api.MWApiService
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import tv.privara.aca.api.util.cookies.CookieHandlerJar

class MWRetrofitFactory(val url: () -> String, val userAgent: () -> String) {
    private fun httpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(interceptor())
            .cookieJar(CookieHandlerJar(CookieHandler.getDefault()))
            .build()
    }

    // Sends every call to the jsonRequest endpoint, carrying over the original encoded query.
    private fun interceptor(): Interceptor = Interceptor {
        val uri = it.request().url().encodedQuery()
        // url() is prepended as is, so it needs a trailing slash for jsonRequest to become its own
        // path segment; the original request path is dropped.
        val newUri = "${url()}jsonRequest?${uri!!}"
        val newRequest = it.request()
            .newBuilder()
            .header("User-Agent", userAgent())
            .url(newUri)
            .build()
        Log.d("MwApiService", "Retrofit Execute HTTP request = ${URLDecoder.decode("$newUri", "UTF-8")}" +
                " headers: ${newRequest.headers()}")
        it.proceed(newRequest)
    }

    fun create(): MWApiService {
        return Retrofit.Builder()
            .client(httpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MwGsonConverterFactory())
            .baseUrl(url())
            .build()
            .create(MWApiService::class.java)
    }
}
