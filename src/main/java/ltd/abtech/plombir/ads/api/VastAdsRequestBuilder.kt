/*
 * Default builder that emits a plain request for the base URL with an empty user agent at once;
 * subclasses override build.
 */
package ltd.abtech.plombir.ads.api

import android.content.Context

import io.reactivex.Single

open class VastAdsRequestBuilder(val context: Context, val baseUrl: String) {

    open fun build(): Single<VastAdsRequest> {
        return Single.just(VastAdsRequest(baseUrl, ""))
    }
}
