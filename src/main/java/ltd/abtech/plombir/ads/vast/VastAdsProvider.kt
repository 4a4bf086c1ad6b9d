/*
 * Fetches VAST ads by trying the configured integrations in order until one returns a non-empty
 * list, all under one search timeout. A RequestCreator turns each integration into a request, the
 * request's user agent is handed to the request manager, and the manager fetches the ads. An
 * offset in prefs rotates which integration goes first after a failed search. The analytics gate
 * every search and are reset when every attempted request errored. The tracker built in the
 * constructor sends playback events through the same request manager.
 */
package ltd.abtech.plombir.ads.vast

import android.content.Context
import android.util.Log
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import ltd.abtech.plombir.ads.BaseAdsAnalytics
import ltd.abtech.plombir.ads.BaseAdsProvider
import ltd.abtech.plombir.ads.api.IviAdsRequestBuilder
import ltd.abtech.plombir.ads.api.VastAdsRequest
import ltd.abtech.plombir.ads.api.VastAdsRequestBuilder
import ltd.abtech.plombir.ads.api.VastAdsRequestManager
import ltd.abtech.plombir.ads.api.VideoNowAdsRequestBuilder
import ltd.abtech.plombir.ads.api.YandexAdsRequestBuilder
import ltd.abtech.plombir.dto.ads.Ad
import ltd.abtech.plombir.dto.ads.AdIntegration
import ltd.abtech.plombir.dto.ads.AdParams
import ltd.abtech.plombir.dto.ads.AdsConfigParams
import java.util.Collections
import java.util.concurrent.TimeUnit

class VastAdsProvider(
    private val context: Context,
    private val vastAdsRequestManager: VastAdsRequestManager,
    val adsConfigParams: () -> AdsConfigParams,
    val prefs: Prefs,
    private val userHasAdvert: () -> Boolean,
    val requestCreator: RequestCreator = RequestCreator.default
) : BaseAdsProvider(
    VastAdsAnalytics(adsConfigParams, prefs),
    VastAdsTracker(vastAdsRequestManager)
) {

    companion object {
        val TAG = VastAdsProvider::class.java.simpleName
    }

    override fun getAds(adParams: Single<AdParams>): Single<List<Ad>>  {
        // Both checks run before any request is built, so a user without ads, or a break that is
        // not yet due, gets an empty list at once.
        if (!userHasAdvert() || !baseAdsAnalytics.shouldShowAds()) {
            return Single.just(emptyList())
        }

        val params = adsConfigParams()
        with(params) {
            // A timeout of zero or less is treated as a broken config: a warning is logged and no
            // integration is tried.
            if (adPlayTimeout <= 0 || adSearchTimeout <= 0) {
                Log.w(
                    TAG,
                    "invalid config params ad_searchTimeout:$adSearchTimeout ad_PlayTimeout:$adPlayTimeout",
                    null
                )
                return Single.just(emptyList())
            }
        }

        // These counters are local to this call and are changed from the stream callbacks below.
        // The final check compares them.
        var tryCount = 0
        var errorCount = 0

        val integrations = with(params) {
            integrations.toMutableList().also {
                // A negative distance rotates left, so [a, b, c] with shift 1 becomes [b, c, a].
                // Shifts larger than the list wrap around. With no integrations, both counters
                // stay 0, the result is empty, and the reset branch at the end runs.
                Collections.rotate(it, -prefs.shiftIntegrations)
            }
        }

        // concatMapEager may build requests ahead of time but emits them in list order. concatMap
        // then fetches one integration at a time. first() stops at the first non-empty list, or
        // yields an empty list when every list is empty. The timeout covers this whole search.
        return Flowable.fromIterable(integrations)
            .concatMapEager(Function { integration: AdIntegration ->
                requestCreator.getAdsRequest(
                    context,
                    integration,
                    adParams,
                    adsConfigParams
                ).toFlowable()
            })
            .doOnNext(Consumer<VastAdsRequest> {
                // The user agent is set before the fetch for this request, because concatMap
                // subscribes to that fetch only after this callback.
                vastAdsRequestManager.userAgent = it.userAgent
                tryCount++
            })
            .concatMap(Function { request: VastAdsRequest ->
                Log.i(TAG, "get ads ${request.url}", null)
                vastAdsRequestManager.getAds(request.url)
                    // при ошибке пустой список, чтобы перейти к следующей интеграции
                    .onErrorReturn {
                        // Counted so the final check can tell whether every attempted request
                        // errored.
                        errorCount++
                        Log.i(TAG, "get ads error $it", null)
                        emptyList()
                    }
            })
            .filter(Predicate<List<Ad>> { it.isNotEmpty() })
            .first(emptyList())
            .timeout(params.adSearchTimeout.toLong(), TimeUnit.SECONDS)
            .doOnSuccess(Consumer<List<Ad>> {
                Log.i(TAG, "get ads result:  ${it.size} ads", null)
            })
            .onErrorReturn(Function<Throwable, List<Ad>> {
                Log.i(TAG, "get ads timeout", null)
                // Any error, including the timeout, makes the next search start one integration
                // later. tryCount is then lowered so the unfinished attempt is not counted as
                // tried.
                prefs.shiftIntegrations++
                tryCount--
                emptyList<Ad>()
            })
            .doOnSuccess(Consumer<List<Ad>> {
                // сброс аналитики в случае неудачных запросов
                if (errorCount == tryCount) {
                    // Example: three attempts with two errors leave 3 versus 2, so no reset
                    // happens. Two errors followed by a timeout leave 2 versus 2, so the reset
                    // runs.
                    Log.i(TAG, "get ads error - reset analytics", null)
                    (baseAdsAnalytics as VastAdsAnalytics).setAdsPlaying()
                    // This calls the hook after the switch count was cleared through
                    // setAdsPlaying.
                    prefs.onResetSwitchCount()
                }
            })
    }

    override fun reset() {
        // Clears the rotation so the next search starts again from the first configured
        // integration.
        prefs.shiftIntegrations = 0
        baseAdsAnalytics.reset()
    }

    interface Prefs: BaseAdsAnalytics.Prefs {
        /**
         * The rotation offset read by each search and increased when a search ends in an error.
         */
        var shiftIntegrations: Int
        /**
         * Does nothing by default. getAds calls it after resetting analytics because no attempted
         * request succeeded.
         */
        fun onResetSwitchCount() { }
    }

    interface RequestCreator {
        fun getAdsRequest(
            context: Context,
            adIntegration: AdIntegration,
            params: Single<AdParams>,
            adsConfigParams: () -> AdsConfigParams
        ): Single<VastAdsRequest>

        companion object {
            // Picks the builder by integration type, and any unknown type falls back to a plain
            // VAST builder. Only the ivi builder uses the ad params and the configured
            // iviCategory.
            val default = object : RequestCreator {
                override fun getAdsRequest(
                    context: Context,
                    adIntegration: AdIntegration,
                    params: Single<AdParams>,
                    adsConfigParams: () -> AdsConfigParams
                ): Single<VastAdsRequest> = when (adIntegration.type) {
                    "videonow" -> VideoNowAdsRequestBuilder(context, adIntegration.url).build()
                    "yandex" -> YandexAdsRequestBuilder(context, adIntegration.url).build()
                    "ivi" -> IviAdsRequestBuilder(
                        context,
                        adIntegration.url,
                        adsConfigParams().iviCategory,
                        params
                    ).build()
                    else -> VastAdsRequestBuilder(context, adIntegration.url).build()
                }
            }
        }
    }
}
