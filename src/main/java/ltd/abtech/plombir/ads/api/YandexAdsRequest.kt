/*
 * Builds the ad request URL from the base URL each time url is read. It adds the impression id,
 * charset, referrer and random-number parameters, and adds the advertising id only when one was
 * supplied.
 */
package ltd.abtech.plombir.ads.api

import tv.privara.frontstagesdk.util.UrlBuilder

class YandexAdsRequest(baseUrl: String, userAgent: String, val rnd: Long, val gaid: String) : VastAdsRequest(baseUrl, userAgent) {
    override val url: String
        get() {
            val urlParams = UrlBuilder(baseUrl)
            with(urlParams) {
                addQuery("imp-id", "1")
                addParam("charset", "UTF-8")
                addParam("target-ref", "http://provider.example")
                // This pads rnd with zeros to ten digits, so rnd = 42 becomes 0000000042.
                addParam("rnd", String.format("%010d", rnd)) // 10 цифр
                // for advert id
                if (gaid.isNotEmpty()) {
                    addParam("mobile-ifa", gaid)
                }
            }
            return urlParams.toString()
        }
}
