/*
 * Wraps one ExoPlayer instance for playing HLS, UDP and other URLs, and turns its events into
 * plain Kotlin callbacks. Building the object takes a multicast lock, creates the player with its
 * own track selector and bandwidth meter, and registers one player listener that forwards errors
 * and state changes. Callers start media with playUrl or play, steer it with resume, pause and
 * seekTo, and may bind a PlayerView. A Handler loop repeats a progress callback every 500 ms once
 * the timeline or position changes. destroy must be the last call, because it releases the lock
 * and the player.
 */
package ltd.abtech.opsexoplayer

import android.content.Context
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Handler
import android.util.Log
import android.view.View
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistTracker
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.UdpDataSource
import com.google.android.exoplayer2.util.Util
import playbackstats.PlaybackStats
import playbackstats.PlaybackStatsFactory

class OpsExoPlayer(
    private val context: Context,
    private val connectTimeoutMs: Int = 8000,
    private val readTimeoutMs: Int = 8000,
) {
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the object must
     * be built on a thread that has one, normally the main thread.
     */
    private val handler = Handler()

    /**
     * The three listeners are public vars that callers can swap at any time; destroy resets them
     * to no-ops.
     */
    var errorListener = fun(throwable: Throwable){}
    var contentPauseListener = fun(isPause: Boolean){}
    var stateListener = fun(state:Int){}

    private val multicastLock: WifiManager.MulticastLock
    init {
        // for multicast streams
        val wifiManager: WifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        multicastLock = wifiManager.createMulticastLock("mlock")
        // With reference counting on, the single acquire here is matched by the single release in
        // destroy.
        multicastLock.setReferenceCounted(true)
        multicastLock.acquire()
    }

    /**
     * The same meter goes to the player builder below, so callers who read this field see the
     * bandwidth estimate the player uses.
     */
    val bandwidthMeter : DefaultBandwidthMeter = DefaultBandwidthMeter.Builder(context).build()

    private val trackSelector: DefaultTrackSelector = DefaultTrackSelector(context)
    val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context)
        .setTrackSelector(trackSelector)
        .setBandwidthMeter(bandwidthMeter)
        .build()
        .apply {
            setWakeMode(C.WAKE_MODE_LOCAL)

            addListener(object: Player.Listener{
                override fun onLoadingChanged(isLoading: Boolean) {
                    super.onLoadingChanged(isLoading)
                    Log.d(TAG, "onLoadingChanged = $isLoading")
                }
                override fun onPlayerError(error: PlaybackException) {
                    Log.e(TAG, "error $error")
                    errorListener.invoke(error)
                }
                // The playbackState passed on is one of the Player.STATE_* constants, for example
                // STATE_BUFFERING or STATE_ENDED.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    super.onPlayerStateChanged(playWhenReady, playbackState)
                    Log.d(TAG, "state = $playbackState, playWhenReady = $playWhenReady")
                    stateListener.invoke(playbackState)
                }

                override fun onPlaybackParametersChanged(pbParameters: PlaybackParameters) {
                    super.onPlaybackParametersChanged(pbParameters)
                    Log.d(TAG, "onPlaybackParametersChanged")
                }
                // Both this callback and onTimelineChanged restart the progress loop, so a jump or
                // a new timeline gets an immediate update and not one up to 500 ms late.
                override fun onPositionDiscontinuity(reason: Int) {
                    super.onPositionDiscontinuity(reason)
                    Log.d(TAG, "onPositionDiscontinuity reason = $reason")
                    refreshProgress()
                }
                override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                    super.onTimelineChanged(timeline, reason)
                    Log.d(TAG, "onTimelineChanged reason = $reason")

                    refreshProgress()
                }
                override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
                    super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
                    Log.d(TAG, "onPlaybackSuppressionReasonChanged = $playbackSuppressionReason")

                }
                override fun onTracksChanged(tracks: Tracks) {
                    super.onTracksChanged(tracks)
                    Log.d(TAG, "onTracksChanged")
                }
                // ExoPlayer 2.19 reports a finished seek as a position discontinuity with the seek reason.
                override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
                    super.onPositionDiscontinuity(oldPosition, newPosition, reason)
                    if (reason == Player.DISCONTINUITY_REASON_SEEK) Log.d(TAG, "onSeekProcessed")
                }


            })

            val audioAttributes = AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MOVIE)
                .build()
            // Passing true lets the player handle audio focus itself, pausing and resuming as
            // other apps take and return focus.
            setAudioAttributes(audioAttributes, true)
        }

    var userAgent = "useragent"

    /**
     * Returns null when no branch matches, and playUrl then reports an error instead of preparing.
     */
    private fun createMediaSource(uri: Uri): MediaSource? {
        var mediaSource: MediaSource? = null

        // A new HTTP factory is built on each call, so a userAgent changed between calls applies
        // to the next URL.
        val dataSourceFactory: DataSource.Factory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setConnectTimeoutMs(connectTimeoutMs)
            .setReadTimeoutMs(readTimeoutMs)
            .setAllowCrossProtocolRedirects(true)

        when (Util.inferContentType(uri)) {

            C.TYPE_HLS -> {
                mediaSource = HlsMediaSource.Factory(dataSourceFactory)
                    .setPlaylistTrackerFactory(DefaultHlsPlaylistTracker.FACTORY)
                    .createMediaSource(MediaItem.fromUri(uri))
            }
            C.TYPE_OTHER -> {
                if (uri.toString().contains(".m3u8")) {
                    mediaSource = HlsMediaSource.Factory(dataSourceFactory)
                        .setPlaylistTrackerFactory(DefaultHlsPlaylistTracker.FACTORY)
                        .createMediaSource(MediaItem.fromUri(uri))
                } else if (uri.toString().startsWith("udp://")) {
                    // The factory lambda returns a fresh UdpDataSource each time the source opens,
                    // so no socket is shared between loads.
                    mediaSource = ProgressiveMediaSource.Factory { createUdpDataSource() }
                        .createMediaSource(MediaItem.fromUri(uri))
                } else {
                    Log.e(TAG, "Unknown URI format, can't create MediaSource")
                }
            }
            else -> {
                Log.e(TAG, "Unknown URI format, can't create MediaSource")
            }
        }
        return mediaSource
    }

    private fun createUdpDataSource() = UdpDataSource()

    // Single instance so that removeCallbacks can cancel an already scheduled poll
    private val progressRunnable = Runnable { pollProgress() }

    /**
     * Removing the pending run before polling keeps one chain of posts alive, not a new parallel
     * chain per event.
     */
    private fun refreshProgress(){
        handler.removeCallbacks(progressRunnable)
        pollProgress()
    }
    /**
     * Each run reschedules itself, so after the first refresh the callback keeps firing every 500
     * ms until destroy clears the handler.
     */
    private fun pollProgress() {
        progressUpdateListener.invoke()
        handler.postDelayed(progressRunnable, 500)
    }

    private var progressUpdateListener: () -> Unit = {}

    fun play(url:String){
        playUrl(url)
    }

    fun resume(){
        player.playWhenReady = true
    }

    fun pause(){
        player.playWhenReady = false
    }

    /**
     * An empty url is rejected before the player is touched, so the current media keeps playing.
     */
    fun playUrl(url:String, startPosition:Long=0) {
        if(url.isEmpty()){
            errorListener.invoke(OpsExoEmptyUrlException())
            return
        }
        // playWhenReady is set before prepare, so playback starts as soon as the new source has
        // buffered enough.
        player.playWhenReady = true
        val uri: Uri = Uri.parse(url)
        val mediaSource: MediaSource? = createMediaSource(uri)

        if (mediaSource != null) {
            player.prepare(mediaSource)
            // The seek follows prepare so that it applies to the new source; with the default 0
            // playback starts from the beginning of the window.
            player.seekTo(startPosition)
        } else {
            // The player keeps its earlier media here, but playWhenReady has already been set to
            // true above.
            errorListener.invoke(OpsExoPlaybackException("Can't create MediaSource"))
        }
    }
    fun getPlayWhenReady():Boolean = player.playWhenReady

    fun seekTo(position:Long){
        player.seekTo(position)
    }

    fun getCurrentPosition():Long = player.currentPosition
    fun getDuration():Long = player.duration
    fun getPlaybackState():Int = player.playbackState
    fun isCurrentWindowDynamic():Boolean = player.isCurrentWindowDynamic()
    fun isCurrentWindowSeekable():Boolean = player.isCurrentWindowSeekable()

    fun addAnalyticsListener(listener: AnalyticsListener) {
        player.addAnalyticsListener(listener)
    }

    /**
     * Each call adds one more attach-state listener to the given view. Detaching always reports
     * false, while attaching reports true only if playback was requested.
     */
    fun attachToView(playerView: PlayerView){
        playerView.player = player

        playerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                contentPauseListener.invoke(false)
            }
            override fun onViewAttachedToWindow(v: View) {
                if(player.playWhenReady)
                    contentPauseListener.invoke(true)
            }
        })
    }

    /**
     * Listeners become no-ops first, so any callback fired while the player stops or the handler
     * clears reaches no caller. The object cannot play again after this call, because the player
     * is released.
     */
    fun destroy(){
        errorListener = fun(_: Throwable) {}
        contentPauseListener = fun(_: Boolean) {}
        progressUpdateListener = fun() {}
        stateListener = fun(_: Int) {}
        handler.removeCallbacksAndMessages(null)

        // isHeld guards the release, because releasing a reference-counted lock that is no longer
        // held throws.
        if(multicastLock.isHeld)
            multicastLock.release()
        player.stop()
        player.release()
    }

    /**
     * Builds the stats from the live player and the private track selector, so it must be called
     * before destroy.
     */
    fun getPlaybackStats(): PlaybackStats {
        return PlaybackStatsFactory.create(player, trackSelector)
    }

    companion object {
        private const val TAG = "OpsExoPlayer"
    }

}
