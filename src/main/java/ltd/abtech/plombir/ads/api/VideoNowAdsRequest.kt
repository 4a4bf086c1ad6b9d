/*
 * Builds an ad request URL carrying device identifiers, the app package and the screen size as
 * query parameters.
 */
package ltd.abtech.plombir.ads.api

import tv.privara.frontstagesdk.util.UrlBuilder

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

    override val url: String
        get() {
            return UrlBuilder(baseUrl).run {
                // Dashes are stripped, so a UUID-style ID goes out as 32 hex characters.
                addParam("adid", deviceId.replace("-", ""))
                // An empty advertising ID or MAC leaves that parameter out; the MAC goes out
                // lower-case without colons.
                if (gaid.isNotEmpty()) addParam("advid", gaid)
                if (macAddress.isNotEmpty()) addParam("mac", macAddress.replace(":", "").toLowerCase())
                addParam("app", packageName)
                // w always gets the larger and h the smaller dimension, e.g. width 1080 and height
                // 1920 send w=1920, h=1080.
                addParam("w", (if (height > width) height else width).toString())
                addParam("h", (if (height <= width) height else width).toString())
                toString()
            }
        }

}
