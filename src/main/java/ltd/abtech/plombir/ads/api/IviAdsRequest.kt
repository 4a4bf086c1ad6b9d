package ltd.abtech.plombir.ads.api

import g.a.a.b.a_2

class IviAdsRequest(
        baseUrl: String,
        userAgent: String,
        val genre: Int,
        val prLevel: Int,
        val duration: Int
) : VastAdsRequest(baseUrl, userAgent) {

    /**
     * Rebuilt from baseUrl on every read, with the three mapped values as puid6, puid7 and puid8.
     */
    override val url: String
        get(){
            val params = a_2(baseUrl)
            params.a("puid6", genre.toString())
            params.a("puid7", prLevel.toString())
            params.a("puid8", duration.toString())
            return params.toString()
        }
}
