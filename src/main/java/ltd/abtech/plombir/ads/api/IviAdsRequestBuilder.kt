/*
 * Turns asynchronously supplied ad parameters into an IviAdsRequest by translating genre, age
 * rating and duration into the codes its URL carries. The genre goes through the JSON lookup table
 * passed in, while the other two use fixed tables.
 */
package ltd.abtech.plombir.ads.api

import android.content.Context

import com.google.gson.JsonObject

import io.reactivex.Single
import io.reactivex.functions.Function

import ltd.abtech.plombir.dto.ads.AdParams

class IviAdsRequestBuilder(
        context: Context,
        baseUrl: String,
        val iviCategory: JsonObject,
        val params: Single<AdParams>
) : VastAdsRequestBuilder(context, baseUrl) {

    // Looks up the category for the genre id, 92 when there is none
    private fun mapGenre(genre: Int): Int {
        // Keys are the genre id as a decimal string, e.g. genre 5 looks up "5".
        return iviCategory.get(genre.toString())?.getAsInt() ?: 92
    }

    private fun mapPrLevel(prLevel: Int): Int {
        // Ratings -1, 6, 12, 16 and 18 map to 1 through 5; any other value gets 3, the same code
        // as 12.
        return when (prLevel) {
            -1 -> 1
            6 -> 2
            12 -> 3
            16 -> 4
            18 -> 5
            else -> 3
        }
    }

    // Maps a duration in seconds to its duration bucket
    private fun mapDuration(seconds: Long):Int {
        // Negative durations give 14 and zero gives 15; positive ones fall into buckets 0 to 12 by
        // upper bound, e.g. 45 seconds lies in 31..60 and gives 1, and anything above 7200 gives
        // 13.
        return when (seconds) {
            in Long.MIN_VALUE..-1 -> 14
            0L -> 15
            in 1..30 -> 0
            in 31..60 -> 1
            in 61..90 -> 2
            in 91..120 -> 3
            in 121..180 -> 4
            in 181..240 -> 5
            in 241..300 -> 6
            in 301..600 -> 7
            in 601..900 -> 8
            in 901..1800 -> 9
            in 1801..3600 -> 10
            in 3601..5400 -> 11
            in 5401..7200 -> 12
            else -> 13
        }
    }

    override fun build(): Single<VastAdsRequest> {
        // A request is built for each emission of params, and its user agent is always empty.
        return params.map(Function<AdParams, VastAdsRequest> { adParams -> IviAdsRequest(
                baseUrl = baseUrl,
                userAgent = "",
                genre = mapGenre(adParams.genre),
                prLevel = mapPrLevel(adParams.prLevel),
                duration = mapDuration(adParams.duration)
        )})
    }
}
