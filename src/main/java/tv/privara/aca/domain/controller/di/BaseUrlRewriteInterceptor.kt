/*
 * Redirects requests aimed at NetworkModule's placeholder base url to the configured server and
 * gives them the configured User-Agent. Other requests pass through unchanged, and every request
 * is logged before it is forwarded.
 */
package tv.privara.aca.domain.controller.di

import okhttp3.Interceptor
import okhttp3.Response
import tv.privara.aca.common.Logger
import tv.privara.aca.common.connectivity.Services

/** An OkHttp interceptor that replaces the placeholder base url of a request with the configured server url. */
internal object BaseUrlRewriteInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val url = request.url().toString()

        val baseUrl = NetworkModule.baseUrl
        if (url.contains(baseUrl)) {
            // Every occurrence of the placeholder is replaced, and an empty result falls back to
            // the original url. Config is read on each request.
            val newUrl = url.replace(NetworkModule.baseUrl, Services.getAppConfig().serverUrl).takeIf { it.isNotEmpty() } ?: url

            val requestBuilder = chain.request().newBuilder()
            requestBuilder.header("User-Agent", Services.getAppConfig().userAgent)
            requestBuilder.url(newUrl)
            request = requestBuilder.build()
        }

        Logger.logDebug(Logger.HTTP, "Retrofit Execute HTTP request = ", request.toString() + " headers: " + request.headers().toString())

        return chain.proceed(request)
    }

}
