/*
 * Turns a playback selection into ad request parameters and fetches the matching ads through an
 * AdsController created once over the given provider. The config supplier is invoked on each
 * timeout lookup, so it reflects the current config.
 */
package tv.privara.aca.domain.controller.ads

import io.reactivex.Single
import ltd.abtech.plombir.ads.AdsController
import ltd.abtech.plombir.ads.BaseAdsProvider
import ltd.abtech.plombir.dto.ads.Ad
import ltd.abtech.plombir.dto.ads.AdParams
import ltd.abtech.plombir.dto.ads.AdsConfigParams

/**
 * Loads ads for a playback selection through [AdsController].
 */
class AdsManager(adsProvider: BaseAdsProvider, private val adsConfigParams: () -> AdsConfigParams) {

    private val adsController: AdsController = AdsController(adsProvider)

    fun getAdPlayTimeout(): Int {
        return adsConfigParams().adPlayTimeout
    }

    fun loadAds(params: PlaybackSelection): Single<List<Ad>> {
        return adsController.getAds(Single.just(makeAdParams(params)))
    }

    val adsController2: AdsController
        get() = adsController

    /**
     * A VOD item wins and leaves genre at 0. Otherwise program fields apply, with duration cut
     * from milliseconds to whole seconds (5,400,500 gives 5400), and autoplay forces -1. With no
     * program this yields 0, 0 and 0, or -1 on autoplay.
     */
    fun makeAdParams(content: PlaybackSelection): AdParams {
        val vodModelItem = content.vodItem
        var contentGenre = 0
        var prLevel = 0
        var duration: Long = 0
        if (vodModelItem != null) {
            prLevel = vodModelItem.prLevel
            duration = vodModelItem.duration
        } else {
            val program = content.program
            val channel = content.channel
            if (program != null) {
                contentGenre = (program.genreId)
                prLevel = (program.prLevel)
                duration = program.duration / 1000 // convert to seconds
            }
            if (content.isAutoPlay) {
                duration = -1L
            }
        }
        return AdParams(contentGenre, prLevel, duration)
    }

}
