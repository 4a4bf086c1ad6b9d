/*
 * Sets the configured User-Agent on every request, replacing any existing value because header()
 * overwrites it, then logs the request and forwards it. The config is read on each request, so a
 * changed user agent applies at once.
 */
package tv.privara.aca.domain.controller.di

import okhttp3.Interceptor
import okhttp3.Response
import tv.privara.aca.common.Logger
import tv.privara.aca.common.connectivity.Services
import java.io.IOException

/**
 * Serves the legacy client, which covers the Picasso-labelled requests.
 */
internal class UserAgentInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url().toString()

        val requestBuilder = chain.request().newBuilder()
        requestBuilder.header("User-Agent", Services.getAppConfig().userAgent)
        requestBuilder.url(url)
        val request = requestBuilder.build()
        Logger.logDebug(Logger.HTTP, "PicassoOkHttpClient Execute HTTP request = ", request.toString() + " headers: " + request.headers().toString())
        return chain.proceed(request)
    }

}
