/*
 * Builds a request URL by appending already-mapped genre, rating level and duration codes to the
 * base URL as query parameters.
 */
package ltd.abtech.plombir.ads.api

import tv.privara.frontstagesdk.util.UrlBuilder

class IviAdsRequest(
        baseUrl: String,
        userAgent: String,
        val genre: Int,
        val prLevel: Int,
        val duration: Int
) : VastAdsRequest(baseUrl, userAgent) {

    override val url: String
        get(){
            val params = UrlBuilder(baseUrl)
            params.addParam("puid6", genre.toString())
            params.addParam("puid7", prLevel.toString())
            params.addParam("puid8", duration.toString())
            return params.toString()
        }
}
