/*
 * Configures a shared ads controller from server config at login, decides which content gets ads,
 * builds ad request parameters and relays ad playback events to the controller's analytics and
 * tracker. `init` must run before `isNeedShowAds` and `startAdPlaybackScreen`, and `onLogin` must
 * run before the members that use `adsController` without an `isInitialized` check. `requestAd`
 * turns content into `AdParams` through `makeAdParams` and reports back on the Gdx thread.
 * `onStartPlayAd` schedules quartile and mute tracking through `runDelayedTask`, whose tasks act
 * only while the same ad is still shown. `closeScreenTask`, `playAdMuteUnmuteTask` and
 * `soundEnabled` are shared between these calls.
 */
package tv.privara.frontstagesdk.ads

import android.media.AudioManager

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import io.reactivex.Single
import io.reactivex.SingleEmitter

import ltd.abtech.plombir.ads.AdsController
import ltd.abtech.plombir.ads.api.VastAdsRequestManager
import ltd.abtech.plombir.ads.vast.VastAdsProvider
import ltd.abtech.plombir.dto.ads.Ad
import ltd.abtech.plombir.dto.ads.AdIncrementCounterOnContentTypes
import ltd.abtech.plombir.dto.ads.AdIntegration
import ltd.abtech.plombir.dto.ads.AdParams
import ltd.abtech.plombir.dto.ads.AdsConfigParams
import ltd.abtech.plombir.dto.ads.VastAd

import tv.privara.frontstagesdk.GLListener
import tv.privara.frontstagesdk.SharedPrefs
import tv.privara.frontstagesdk.TheApplication
import tv.privara.frontstagesdk.cache.epg.EpgCache
import tv.privara.frontstagesdk.model.ProgramModel
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode
import tv.privara.frontstagesdk.util.GdxDelayedTask
import tv.privara.frontstagesdk.util.GdxHelper
import tv.privara.frontstagesdk.util.Log
import tv.privara.frontstagesdk.watching.content.refactoring.VideoContent
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.AbstractPvrContent
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.AbstractTvContent
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.ChannelContent
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.NowProgramContent
import tv.privara.frontstagesdk.watching.content.refactoring.vodcontent.AbstractVodContent
import tv.privara.frontstagesdk.watching.content.refactoring.vodcontent.TrailerContent

object AdManager {

    /**
     * Delay handed to the `GdxDelayedTask` that `startAdPlaybackScreen` uses before calling
     * `bringToFront`.
     */
    private const val CLOSE_SCREEN_DELAY = 3000

    /**
     * Set by `init`; `isNeedShowAds` and `startAdPlaybackScreen` throw if it was never set.
     */
    private lateinit var glListener: GLListener

    /**
     * Built in `onLogin`; `isAdShow`, `startAdPlaybackScreen` and `onStartPlayContent` check
     * `isInitialized`, the other users of this field do not.
     */
    lateinit var adsController: AdsController

    lateinit var adsConfigParams: AdsConfigParams

    /**
     * The one pending mute check; `checkMuteUnmute` stops it before scheduling a new one.
     */
    private var playAdMuteUnmuteTask: GdxDelayedTask? = null

    private var closeScreenTask: GdxDelayedTask? = null

    /**
     * Sound state last seen, compared with the current volume to detect a change.
     */
    private var soundEnabled: Boolean = false

    fun init(glListener: GLListener) {
        Log.d(128, "AdManager init")
        this.glListener = glListener
    }

    fun onLogin() {
        Log.d(128, "AdManager onLogin")

        val user = TheApplication.getAuthManager().user

        // Read once per login; the enable lambda below captures this value, so it stays fixed
        // until the next `onLogin`.
        val advertUrl = user?.getAdvertUrl()
        val adFirstLaunch = TheApplication.getConfigManager().adFirstLaunch
        val adRepeatAfterTimes = TheApplication.getConfigManager().adRepeatAfterTimes
        val adMinWatchTime = TheApplication.getConfigManager().adMinWatchTime
        val adMaxWaitPeriod = TheApplication.getConfigManager().adMaxWaitPeriod
        val contentTypes = TheApplication.getConfigManager().contentType
        val type = object : TypeToken<List<AdIntegration>>() {}.type
        // The config value is turned back into JSON text with `toString` and parsed by Gson into a
        // list.
        val adIntegration: List<AdIntegration> =
            Gson().fromJson(TheApplication.getConfigManager().adIntegrations.toString(), type)
        // Anything that does not parse to a JSON object, such as an array or null, becomes an
        // empty object.
        val adIviCategories = JsonParser.parseString(TheApplication.getConfigManager().adIviCategory.toString()).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
        val adSearchTimeout = TheApplication.getConfigManager().adSearchTimeout
        val adPlayTimeout = TheApplication.getConfigManager().adPlayTimeout

        val adIncrementCounterOnContentTypes = AdIncrementCounterOnContentTypes(
            contentTypes.isTrailer, contentTypes.isVod, contentTypes.isPvr, contentTypes.isLive
        )

        adsConfigParams = AdsConfigParams(
            adIntegration,
            adFirstLaunch,
            adRepeatAfterTimes,
            adMinWatchTime,
            adMaxWaitPeriod,
            adSearchTimeout,
            adPlayTimeout,
            adIviCategories,
            adIncrementCounterOnContentTypes
        )
        val adsRequestManager = VastAdsRequestManager(1080)

        adsController = AdsController(
            VastAdsProvider(TheApplication.getAppContext(), adsRequestManager, { adsConfigParams }, object :  VastAdsProvider.Prefs {
                override var lastAdsTimeStamp: Long
                    get() = SharedPrefs.getAdLastTimestamp()
                    set(value) = SharedPrefs.setAdLastTimestamp(value)

                override var shiftIntegrations: Int
                    get() = SharedPrefs.getAdIntegrationsShift()
                    set(value) = SharedPrefs.setAdIntegrationsShift(value)
            }, {
                    // Ads count as enabled only if the user had an advert URL at login.
                    advertUrl != null
            })
        )
    }


    /**
     * No ads while the refill-account screen is current.
     */
    fun isNeedShowAds(content: VideoContent)  =
        !glListener.isRefillAccountScreenCurrent() && checkContentType(content)

    private fun checkContentType(content: VideoContent): Boolean {
        // `&&` binds tighter than `||`, so each content check is paired with its own `hasType`;
        // for example live ads match both `NowProgramContent` and `ChannelContent`.
        return adsConfigParams.hasType("live") && (content is NowProgramContent || content is ChannelContent) || adsConfigParams.hasType(
            "pvr"
        ) && content is AbstractPvrContent || adsConfigParams.hasType("vod") && content is AbstractVodContent || adsConfigParams.hasType(
            "trailer"
        ) && content is TrailerContent
    }

    /**
     * VOD passes the item's duration unchanged, TV programs divide theirs by 1000 (5,400,000
     * becomes 5,400), and live content uses -1.
     */
    fun makeAdParams(content: VideoContent): Single<AdParams> {
        var ageLevel = 0
        var duration: Long = 0
        var genreId = 0
        if (content is AbstractVodContent) {
            val vodItem = content.vodItem
            ageLevel = vodItem.prLevel
            duration = vodItem.getDuration()
        } else if (content is AbstractTvContent) {
            val program = content.program
            content.channel
            if (program != null) {
                ageLevel = program.prLevel
                duration = program.getDuration() / 1000
                genreId = program.genreId
            } else if (content is NowProgramContent) {
                // A live program with no program attached is looked up asynchronously; if none is
                // found, genre and age become 0, and duration is always -1.
                return Single.create { emitter: SingleEmitter<AdParams> ->
                    EpgCache.getInstance()
                        .getNowProgram(content.channelId, object : EpgCache.EpgCallback2<ProgramModel> {
                            override fun onReceive(program: ProgramModel?) {
                                emitter.onSuccess(
                                    AdParams(
                                        program?.genreId ?: 0,
                                        program?.prLevel ?: 0,
                                        -1L
                                    )
                                )
                            }

                            override fun onError(e: ExceptionWithErrorCode) {
                                emitter.onError(e)
                            }
                        })
                }
            }
            // Live content gets -1 even when a program was found, overriding the divided program
            // duration.
            if (content is NowProgramContent) {
                duration = -1L
            } else if (content is ChannelContent) {
                duration = -1L
            }
        }
        // Content of any other type yields genre 0, age 0 and duration 0.
        return Single.just(AdParams(genreId, ageLevel, duration))
    }

    fun requestAd(content: VideoContent, callback: RequestAdCallback) {
        // An empty ad list is reported as an error, like a failed request; both outcomes are
        // posted to the Gdx thread.
        adsController.getAds(makeAdParams(content)).subscribe({ adsModels ->
            GdxHelper.runOnGdxThread { if (adsModels.isNotEmpty()) callback.onRequestFinished() else callback.onRequestError() }
        }) { GdxHelper.runOnGdxThread { callback.onRequestError() } }
    }

    fun onStartLoadAd(ad: Ad)  = adsController.adsAnalytics.setAdsStarted()

    /**
     * Quartiles use integer division: a duration of 20,000 schedules them at 5,000, 10,000 and
     * 15,000. With a duration of 0 or less, nothing is tracked, including the start event.
     */
    fun onStartPlayAd(ad: Ad) {
        adsController.adsAnalytics.setAdsPlaying()
        if (ad is VastAd) {
            val duration = (ad as VastAd).getDuration()
            if (duration > 0) {
                val tracker = adsController.adsTracker
                tracker.trackStart(ad)
                runDelayedTask(ad, duration / 4) { tracker.trackQuartile(ad, VastAd.Quartile.Q25) }
                runDelayedTask(ad, duration / 2) { tracker.trackQuartile(ad, VastAd.Quartile.Q50) }
                runDelayedTask(ad, duration * 3 / 4) { tracker.trackQuartile(ad, VastAd.Quartile.Q75) }
                // The mute check first fires at the quarter mark and then repeats at that
                // interval.
                checkMuteUnmute(ad, duration / 4)
            }
        }
    }

    private fun checkMuteUnmute(ad: Ad, showDelay: Long) {
        // Records the state at ad start and reports the ad as muted right away when the volume is
        // zero.
        soundEnabled = isSoundEnabled()
        if (!soundEnabled)  adsController.adsTracker.trackMuteUnmute(ad, true)
        if (playAdMuteUnmuteTask != null) playAdMuteUnmuteTask!!.stop()
        // The task reports only changes, then restarts itself; once the ad changes or stops
        // showing, `runDelayedTask` skips the body, so the restart does not happen and the chain
        // ends.
        playAdMuteUnmuteTask = runDelayedTask(ad, showDelay) {
            if (soundEnabled != isSoundEnabled()) {
                adsController.adsTracker.trackMuteUnmute(ad, !isSoundEnabled())
                soundEnabled = isSoundEnabled()
            }
            playAdMuteUnmuteTask!!.start()
        }
    }

    /**
     * Sound counts as enabled when the music stream volume is above zero.
     */
    private fun isSoundEnabled(): Boolean =
        TheApplication.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC) > 0

    /**
     * Returns false before `onLogin` instead of throwing.
     */
    val isAdShow: Boolean
        get() = ::adsController.isInitialized  && adsController.adsAnalytics.isAdsShowing

    fun onCompletePlayAd(ad: Ad) {
        adsController.adsAnalytics.setAdsCompleted()
        adsController.adsTracker.trackCompleted(ad)
    }

    /**
     * An error also marks analytics as completed; only the tracker event differs from
     * `onCompletePlayAd`.
     */
    fun onErrorPlayAd(ad: Ad) {
        adsController.adsAnalytics.setAdsCompleted()
        adsController.adsTracker.trackError(ad)
    }

    fun startAdPlaybackScreen() {
        glListener.startScreen(
            GLListener.getScreenFactory().createAdPlaybackScreenIntent(
                if  (::adsController.isInitialized) adsController.currentAd else null
            )
        )
        // Stops an earlier pending task so only the latest `bringToFront` fires.
        if (closeScreenTask != null) closeScreenTask!!.stop()
        closeScreenTask = object : GdxDelayedTask(CLOSE_SCREEN_DELAY.toLong()) {
            public override fun run() {
                super.run()
                glListener.bringToFront(0, true)
            }
        }
        closeScreenTask!!.start()
    }

    fun onStartPlayContent(content: VideoContent) {
        // Playing an ad does not count as a content start.
        if (content.getVideoType() != VideoType.Ad && ::adsController.isInitialized) {
            adsController.adsAnalytics
                .setContentStartPlaying()
        }
    }

    /**
     * This and the next two calls throw if `onLogin` has not run.
     */
    fun getAdNum() = adsController.adsSize

    fun getCurrentAdIndex()  = adsController.currentAdIndex

    fun getNextAd(): Ad? {
        return adsController.getNextAd()
    }

    // Runs the action after the delay only if the same ad is still being shown
    private fun runDelayedTask(ad: Ad, showDelay: Long, runnable: () -> Unit): GdxDelayedTask {
        val task = object : GdxDelayedTask(showDelay) {
            public override fun run() {
                // Compares with `==` (equals) and also requires an ad to be showing; the task is
                // returned so the caller can stop it.
                if (adsController.currentAd == ad && isAdShow) runnable.invoke()
            }
        }
        task.start()
        return task
    }

    fun stopAdPlaybackScreen() {
        // Cancels the pending `bringToFront`; does nothing if none was scheduled.
        if (closeScreenTask != null) closeScreenTask!!.stop()
    }

    /**
     * `requestAd` calls these on the Gdx thread.
     */
    interface RequestAdCallback {
        fun onRequestFinished()

        fun onRequestError()
    }
}
