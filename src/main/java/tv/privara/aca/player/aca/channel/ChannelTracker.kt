/*
 * Sends a tracking pixel request when a channel is tracked. trackChannel combines the advertising
 * id with the channel's tracking URL, cached or fetched from the repository, and hands the pair to
 * PairConsumer; sendTrackingPixel fills URL placeholders and fires the request asynchronously.
 */
package tv.privara.aca.player.aca.channel

import android.content.Context
import app.ads.AdvertisingIdProvider
import app.api.service.VodRepository
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import tv.privara.aca.api.model.ChannelModel
import tv.privara.aca.common.Logger
import tv.privara.aca.player.aca.PlayerControl

class ChannelTracker(
    private val context: Context,
    private val googleAdIdProvider: AdvertisingIdProvider,
    private val mwRequestManager: VodRepository
) {

    private val httpClient = OkHttpClient.Builder()
        .addInterceptor(LogInterceptor.instance)
        .build()

    /**
     * Maps channel ID to tracking URL. Public so the lookup and consumer classes can read and
     * fill it.
     */
    val channelUrlCache = HashMap<Long, String>()

    private fun fetchChannelUrl(channelId: Long): Flowable<String> {
        // A cache hit skips the network; on a miss TrackingInfoConsumer runs before
        // ChannelUrlLookup reads the cache, so this order matters.
        return if (channelUrlCache.containsKey(channelId))
            Flowable.just(channelUrlCache[channelId])
        else
            mwRequestManager.getTrackingInfo(channelId)
                .doOnNext(TrackingInfoConsumer(this, channelId))
                .map(ChannelUrlLookup(this, channelId))
    }

    private fun String.replaceTokens(oldValue: String, newValue: String) = replace(oldValue, newValue, true)

    private fun sendTrackingPixel(adId: String, time: Long, url: String) {
        // An empty URL sends nothing.
        if (url.isNotEmpty()) {

            // Placeholders match case-insensitively; FTS gets the passed time in seconds, VTS the
            // current clock in seconds, and the device id segment is removed entirely.
            val urlToSend = url
                .replaceTokens("{:DeviceType}", "3")
                .replaceTokens("{:FTS}", (time / 1000).toString())
                .replaceTokens("{:VTS}", (System.currentTimeMillis() / 1000).toString())
                .replaceTokens(":adid:{:AndroidDeviceID}", "")
                .replaceTokens("{:AdvertisingID}", adId)
                .replaceTokens("{:ApplicationID}", context.packageName)

            val request = Request.Builder().url(urlToSend).build()

            // Enqueued so the caller never blocks on the request.
            httpClient.newCall(request).enqueue(TrackingCallback())
        }
    }

    fun sendTracking(adId: String, time: Long, url: String) {
        sendTrackingPixel(adId, time, url)
    }

    fun trackChannel(channel: ChannelModel, channelId: Long, playerController: PlayerControl) {
        // Tracking runs only while the player is not playing and the channel has tracking entries.
        if (!playerController.isPlaying && channel.hasTrackings()) {
            Logger.logDebug(Logger.CONTROLLER, "try trackChannel, id:", channel.id)
            // combineLatest emits a pair once both the ad id and the URL have emitted; the work
            // runs on the single scheduler.
            Flowable
                .combineLatest(
                    googleAdIdProvider.advertisingId("00000000-0000-0000-0000-000000000000").toFlowable(),
                    fetchChannelUrl(channel.id),
                    AdIdUrlCombiner
                )
                .subscribeOn(Schedulers.single())
                .subscribe(PairConsumer(this, channelId), ErrorLogger.instance)
        }
    }
}
