package ltd.abtech.plombir.ads.api

import g.a.a.b.a_2

class YandexAdsRequest(baseUrl: String, userAgent: String, val rnd: Long, val gaid: String) : VastAdsRequest(baseUrl, userAgent) {
    override val url: String
        get() {
            val urlParams = a_2(baseUrl)
            with(urlParams) {
                b("imp-id", "1")
                a("charset", "UTF-8")
                a("target-ref", "http://provider.example")
                val s = String.format("%010d", rnd)
                a("rnd", s) // 10 цифр
                // for advert id
                if (gaid.isNotEmpty()) {
                    a("mobile-ifa", gaid)
                }
            }
            val params = urlParams.toString()
            return params
        }
}
