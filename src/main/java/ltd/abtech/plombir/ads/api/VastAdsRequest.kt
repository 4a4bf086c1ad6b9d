/*
 * Base ad request whose URL is the base URL unchanged; subclasses override url to add parameters.
 */
package ltd.abtech.plombir.ads.api

open class VastAdsRequest(val baseUrl: String, val userAgent: String) {

    open val url: String = baseUrl
}
