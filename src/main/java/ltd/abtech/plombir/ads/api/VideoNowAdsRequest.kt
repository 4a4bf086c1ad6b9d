package ltd.abtech.plombir.ads.api

import g.a.a.b.a_2

class VideoNowAdsRequest(
        baseUrl: String,
        userAgent: String,
        val packageName: String,
        val gaid: String,
        val deviceId: String,
        val macAddress: String,
        val width: Int,
        val height: Int
) : VastAdsRequest(baseUrl, userAgent) {

    /**
     * Dashes are stripped from deviceId and colons from the MAC. w is the larger screen side and h
     * the smaller, e.g. 1080x1920 gives w=1920, h=1080. An empty gaid or MAC is left out.
     */
    override val url: String
        get() {
            return a_2(baseUrl).run {
                a("adid", deviceId.replace("-", ""))
                if (gaid.isNotEmpty()) a("advid", gaid)
                if (macAddress.isNotEmpty()) a("mac", macAddress.replace(":", "").toLowerCase())
                a("app", packageName)
                a("w", (if (height > width) height else width).toString())
                a("h", (if (height <= width) height else width).toString())
                toString()
            }
        }

}
