/*
 * Connects an OpsExoPlayer to the JustPlayer base and turns the player's state, analytics and
 * bandwidth callbacks into PlaybackSession updates and changes to the views inside the
 * placeholder. play() replaces the session and calls runPlayer, which creates and wires a fresh
 * OpsExoPlayer when needed, starts the URL and schedules MSG_UPDATE_TIMELINE; handleMessage feeds
 * that message to updateTimeline, which reposts it while the player is neither idle nor ended.
 * Three flags hold the lifecycle: isPlayerNeedsCreate forces a rebuild after destroyPlayer,
 * isPlayerDestroyed stops a second destroy, and isPlayerReady decides whether renderer callbacks
 * may report playing or paused. Fatal errors go through onError, which tears the player down and
 * stops the session with a classified error.
 */
package tv.privara.frontstagesdk.player

import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.view.ViewGroup
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.HttpDataSource
import exoutil.ExoLogFormatter
import tracks.AudioTrackInfo
import tracks.selected
import tracks.selectedIndex
import java.io.IOException
import java.util.NoSuchElementException
import ltd.abtech.opsexoplayer.OpsExoPlayer
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode
import tv.privara.frontstagesdk.util.Log

import tv.privara.frontstagesdk.util.Logger
/**
 * The adapter registers itself as the bandwidth-meter listener and the analytics listener of every
 * player that runPlayer builds, so all callbacks below arrive for the current player instance.
 */
class OpsExoPlayerAdapter(mediaViewPlaceholder: ViewGroup) : JustPlayer(mediaViewPlaceholder), BandwidthMeter.EventListener, AnalyticsListener
{
    // Replaced each time runPlayer rebuilds the player; only instances built there have state,
    // error and analytics listeners attached.
    internal var player: OpsExoPlayer
    // Refreshed by updateAvailableMediaLangs after a multivariant manifest loads and on every
    // track change; empty until then.
    private var audioTracks: List<AudioTrackInfo> = emptyList()
    // Last requested audio language. It is kept even when no track matches, so onTracksChanged can
    // try it again once new tracks arrive.
    private var prefAudioLang: String? = null
    // Starts true and is set again by destroyPlayer and by resume from the idle state; runPlayer
    // builds a new player only while it is true.
    private var isPlayerNeedsCreate = true
    // Guards runPlayer and stop against destroying the same player twice.
    private var isPlayerDestroyed = false
    // True only from STATE_READY until ended, idle, destroyPlayer or the next runPlayer; pause
    // uses it to choose between pausing and tearing down.
    private var isPlayerReady = false

    //region variables
    companion object
    {
        // 12 000 ms, used when useBigTimeout is set; otherwise runPlayer uses 8000 ms for both
        // timeouts.
        const val BIG_READ_TIMEOUT_MILLIS = 12 * 1000
        const val BIG_CONNECT_TIMEOUT_MILLIS = BIG_READ_TIMEOUT_MILLIS
    }

    //endregion

    //region Properties
    internal val mediaView: PlayerView

    //endregion

    //region Constructors
    init
    {
        // This first instance has no listeners; because isPlayerNeedsCreate starts true, the first
        // runPlayer destroys it and builds a wired one.
        player = OpsExoPlayer(context)
        // queries the initial state of the wrapped ExoPlayer
        player.player.playbackState
        mediaView = PlayerView(context)
        // Built-in controls are turned off, and the view is sized to match the placeholder in both
        // directions.
        mediaView.useController = false
        mediaViewPlaceholder.addView(mediaView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Applies the scaling mode the base already holds, so the view is correct before any
        // playback starts.
        updateVideoViewResizeMode(videoScalingMode)
    }

    //endregion

    //region Methods
    private fun destroyPlayer()
    {

        // clearHandler runs before the player is destroyed, so no queued work touches it.
        // isPlayerDestroyed and isPlayerNeedsCreate are set last, which makes the next runPlayer
        // build a new instance.
        Log.sv(Logger.PLAYBACK, this)
        clearHandler()
        isPlayerReady = false
        player.destroy()
        isPlayerDestroyed = true
        onPlayerDestroyed()
        isPlayerNeedsCreate = true
        Log.ev(Logger.PLAYBACK, this)
    }

    /// Callback from OPSTV Player Component
    private fun onError(error: Throwable)
    {
        // Handles every fatal error, from onPlayerError and from the errorListener set in
        // runPlayer. The UI is reset and the player destroyed before the session learns the cause.
        Log.e(Logger.PLAYBACK, this, error)

        if (Log.isVerbosable()) showError(error.message)
        // Cancels the pending timeline tick. If the player is still neither idle nor ended, it
        // also records one last timeline.
        updateTimeline()
        setOnlyAudioPlaybackUi(null)
        setVideoViewVisibility(false)
        keepScreenOn(mediaView, false)

        destroyPlayer()
        // The cause is sorted into three groups. An HTTP invalid-response-code exception, raised
        // directly or as the source cause of a TYPE_SOURCE ExoPlaybackException, becomes
        // AesDrmError. A TYPE_SOURCE error caused by BehindLiveWindowException or
        // PlaylistResetException becomes BehindLiveWindowError. Anything else is wrapped in
        // ExceptionWithErrorCode. For example, a source error around InvalidResponseCodeException
        // yields AesDrmError.
        val errorCode: ExceptionWithErrorCode =
            if (error is HttpDataSource.InvalidResponseCodeException || error is ExoPlaybackException && error.type == ExoPlaybackException.TYPE_SOURCE && error.sourceException is HttpDataSource.InvalidResponseCodeException)
            {
                AesDrmError(context, error)
            }
            else if (error is ExoPlaybackException && error.type == ExoPlaybackException.TYPE_SOURCE && (error.sourceException is BehindLiveWindowException || error.sourceException is HlsPlaylistTracker.PlaylistResetException))
            {
                BehindLiveWindowError(context)
            }
            else
            {
                ExceptionWithErrorCode(context, error)
            }
        playbackSession.onStopped(errorCode)
    }

    private fun onPlayerDestroyed()
    {
        // Stops the timeline tick and marks renderers and buffering as stopped, so the session
        // shows nothing running after a teardown.
        Log.sv(Logger.PLAYBACK, this)
        removeMessage(JustPlayer.MSG_UPDATE_TIMELINE)
        playbackSession.setRenderersStarted(false)
        playbackSession.setBufferingStarted(false)
        Log.ev(Logger.PLAYBACK, this)
    }

    /// Handles the state changes reported by the OpsExoPlayer.
    private fun onPlayerStateChanged(state: Int)
    {
        // Maps ExoPlayer states onto the session. An unknown state is only logged, with its
        // number.
        when (state)
        {
            Player.STATE_ENDED ->
            {
                isPlayerReady = false
                // A stream that ends while still preparing is first marked prepared, so the
                // session sees prepared before it sees stopped.
                if (playbackSession.isPreparing) playbackSession.onPrepared()
                removeMessage(JustPlayer.MSG_UPDATE_TIMELINE)
                keepScreenOn(mediaView, false)
                playbackSession.setBufferingStarted(false)
                playbackSession.setRenderersStarted(false)
                playbackSession.onStopped(true)
            }
            Player.STATE_BUFFERING         -> playbackSession.setBufferingStarted(true)
            Player.STATE_READY             ->
            {
                isPlayerReady = true
                playbackSession.setBufferingStarted(false)
                // Reaching READY counts as a successful start, so the retry counter is reset.
                // Playing or paused then follows playWhenReady, and the screen stays on only while
                // playing.
                playbackSession.resetRetryCounter()
                if (playbackSession.isPreparing) playbackSession.onPrepared()
                if (player.getPlayWhenReady()) playbackSession.onPlaying()
                else playbackSession.onPaused()

                keepScreenOn(mediaView, player.getPlayWhenReady())
            }
            Player.STATE_IDLE              ->
            {
                // Only the readiness and the session flags are cleared here; the player is not
                // destroyed.
                isPlayerReady = false
                playbackSession.setRenderersStarted(false)
                playbackSession.setBufferingStarted(false)
            }
            else                           -> Log.e(Logger.PLAYBACK, this, JustPlayer.T1.set(state.toLong()))
        }
    }

    // Returns the track titles in audioTracks order; the list is empty before any tracks are
    // known.
    override fun getAudioLangs() = audioTracks.map { it.title }

    // This adapter provides no device id.
    override fun getDeviceId(context: Context) = null

    override fun getName() = "OpsExo 2.18.5"

    override fun getSelectedAudioLang(): String?
    {
        Log.trace(Logger.PLAYBACK, this)
        return try
        {
            // When selected() throws NoSuchElementException because it finds no track, the method
            // returns null instead of throwing.
            audioTracks.selected().language
        }
        catch (e: NoSuchElementException)
        {
            null
        }
    }

    override fun getSelectedAudioLangIndex(): Int
    {
        Log.trace(Logger.PLAYBACK, this)
        // Reads the index from the same audioTracks list that getAudioLangs maps.
        return audioTracks.selectedIndex()
    }

    // Subtitles are not supported: no selected language, index -1 and a new empty list on each
    // call.
    override fun getSelectedSubtitlesLang() = null

    /// LOADING TEXT TRACKS IS NOT SUPPORTED ANYWAY
    override fun getSelectedSubtitlesLangIndex() = -1

    override fun getSubtitlesLangs() = mutableListOf<String>()

    override fun handleMessage(msg: Message): Boolean
    {
        Log.trace(Logger.PLAYBACK, this, JustPlayer.T1.set(msg.what.toLong()))
        // The timeline tick is handled here and reported as consumed; every other message goes to
        // the base handler.
        return when (msg.what)
        {
            // periodic timeline update
            JustPlayer.MSG_UPDATE_TIMELINE  -> updateTimeline().let { true }
            else -> super.handleMessage(msg)
        }
    }

    override fun isBackground(): Boolean
    {
        // Any state in which the player is not set to play when ready counts as background, paused
        // included.
        return !player.getPlayWhenReady()
    }

    // Returns true for every feature id.
    override fun isFeatureSupported(feature: Int) = true

    override fun onAudioPositionAdvancing(eventTime: AnalyticsListener.EventTime, playoutStartSystemTimeMs: Long)
    {
        // The first audio output marks audio as present and started. Playing or paused is reported
        // only once the player is ready, and the audio-only view then starts its updates.
        Log.trace(Logger.PLAYBACK, this, "playout start ms:", JustPlayer.T1.set(playoutStartSystemTimeMs))
        playbackSession.setHasAudio(true)
        playbackSession.setAudioRendererStarted(true)
        if (isPlayerReady)
        {
            if (player.getPlayWhenReady()) playbackSession.onPlaying()
            else playbackSession.onPaused()
        }
        startUpdateOnlyAudioPlaybackView()
    }

    override fun onOnlyAudioPlaybackViewCreated(onlyAudioPlaybackViewHolder: OnlyAudioPlaybackViewHolder)
    {
        // Places the audio-only view holder inside the same placeholder as the video view; the
        // destroy callback below removes it from there.
        addOnlyAudioPlaybackView(mediaViewPlaceholder, onlyAudioPlaybackViewHolder)
    }

    override fun onOnlyAudioPlaybackViewDestroyed(onlyAudioPlaybackViewHolder: OnlyAudioPlaybackViewHolder)
    {
        removeOnlyAudioPlaybackView(mediaViewPlaceholder, onlyAudioPlaybackViewHolder)
    }

    override fun onBandwidthSample(elapsedMs: Int, bytes: Long, bitrate: Long)
    {
        Log.trace(Logger.PLAYBACK, this, "elapsed ms:", JustPlayer.T1.set(elapsedMs.toLong()), "downloaded bytes:", JustPlayer.T2.set(bytes), "bitrate:", JustPlayer.T3.set(bitrate))
        // A bitrate of -1 is skipped, so the session keeps its previous bandwidth value.
        if (bitrate != -1L) playbackSession.setBandwidth(bitrate)
    }

    override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?)
    {
        Log.trace(Logger.PLAYBACK, this, format)
        // Copies the new video format into the session. Unknown fields arrive as Format.NO_VALUE
        // (-1) and are stored as -1.
        playbackSession.setVideoBitrate(format.bitrate.toLong())
        playbackSession.setVideoWidth(format.width.toLong())
        playbackSession.setVideoHeight(format.height.toLong())
        if (Log.isVerbosable()) showInfo(ExoLogFormatter.formatToString(format))
    }

    override fun onDownstreamFormatChanged(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData)
    {
        Log.trace(Logger.PLAYBACK, this, ExoLogFormatter.trackTypeToString(mediaLoadData.trackType), mediaLoadData.trackFormat)
        // The live flag is read again on each load and format event, so isLive follows the current
        // window as soon as the window becomes dynamic or stops being so.
        playbackSession.setIsLive(player.isCurrentWindowDynamic())
    }

    override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long)
    {
        Log.trace(Logger.PLAYBACK, this)
        // Dropped frames are only shown as a warning in verbose mode.
        if (Log.isVerbosable()) showWarning("Frame(s) dropped: $droppedFrames")
    }

    /// Callback from OPSTV Player Component
    override fun onLoadCanceled(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData)
    {
        Log.trace(Logger.PLAYBACK, this, ExoLogFormatter.dataTypeToString(mediaLoadData.dataType), mediaLoadData.trackFormat)
        playbackSession.setIsLive(player.isCurrentWindowDynamic())
    }

    /// Callback from OPSTV Player Component
    override fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData)
    {
        Log.trace(Logger.PLAYBACK, this, ExoLogFormatter.dataTypeToString(mediaLoadData.dataType))
        playbackSession.setIsLive(player.isCurrentWindowDynamic())
        // Only a manifest load whose trackSelectionData is an HlsMultivariantPlaylist sets the
        // maximum video bitrate and refreshes the audio tracks; other loads only refresh the live
        // flag.
        val manifest = mediaLoadData.trackSelectionData as? HlsMultivariantPlaylist
        if (mediaLoadData.dataType == C.DATA_TYPE_MANIFEST && manifest != null)
        {
            playbackSession.setMaxVideoBitrate(ExoLogFormatter.maxVideoBitrate(manifest))
            updateAvailableMediaLangs()
            if (Log.isVerbosable()) Log.trace2(Logger.PLAYBACK, ExoLogFormatter.playlistToString(manifest))
        }
    }

    /// Callback from OPSTV Player Component
    override fun onLoadError(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean)
    {
        playbackSession.setIsLive(player.isCurrentWindowDynamic())
        // Load errors are only logged; the player retries them and reports fatal ones through
        // onPlayerError.
        Log.w(Logger.PLAYBACK, this, error)
    }

    /// Callback from OPSTV Player Component
    override fun onLoadStarted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData)
    {
        Log.trace(Logger.PLAYBACK, this, ExoLogFormatter.dataTypeToString(mediaLoadData.dataType))
        playbackSession.setIsLive(player.isCurrentWindowDynamic())
    }

    override fun onLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean)
    {
        Log.trace(Logger.PLAYBACK, this)
        playbackSession.setIsLive(player.isCurrentWindowDynamic())
    }

    override fun onPlaybackParametersChanged(eventTime: AnalyticsListener.EventTime, playbackParameters: PlaybackParameters)
    {
        // Playback parameter changes are only traced.
        Log.trace(Logger.PLAYBACK, this)
    }

    /// Callback from OPSTV Player Component
    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException)
    {
        // Errors from the analytics listener take the same teardown path as those from
        // errorListener.
        onError(error)
    }

    /// Callback from OPSTV Player Component
    override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, reason: Int)
    {
        Log.trace(Logger.PLAYBACK, this, ExoLogFormatter.discontinuityReasonToString(reason))
        // The warning is shown on every discontinuity, seeks included, whatever the log level.
        showWarning("Position discontinuity")
    }

    override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, surface: Any, renderTimeMs: Long)
    {
        Log.trace(Logger.PLAYBACK, this)
        // The first rendered frame replaces the audio-only UI with the video surface and marks
        // video as present and started.
        setOnlyAudioPlaybackUi(null)
        setVideoViewVisibility(true)
        playbackSession.setHasVideo(true)
        playbackSession.setVideoRendererStarted(true)
        // Same rule as onAudioPositionAdvancing: playing or paused is reported only once the player
        // is ready.
        if (isPlayerReady)
        {
            if (player.getPlayWhenReady()) playbackSession.onPlaying()
            else playbackSession.onPaused()
        }
    }

    override fun onRepeatModeChanged(eventTime: AnalyticsListener.EventTime, repeatMode: Int)
    {
        // Repeat, shuffle, seek-start and timeline changes are only traced.
        Log.trace(Logger.PLAYBACK, this, JustPlayer.T1.set(repeatMode.toLong()))
    }

    override fun onSeekStarted(eventTime: AnalyticsListener.EventTime)
    {
        Log.trace(Logger.PLAYBACK, this)
    }

    override fun onShuffleModeChanged(eventTime: AnalyticsListener.EventTime, shuffleModeEnabled: Boolean)
    {
        Log.trace(Logger.PLAYBACK, this, if (shuffleModeEnabled) "enabled" else "disabled")
    }

    override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int)
    {
        Log.trace(Logger.PLAYBACK, this, "reason:", ExoLogFormatter.timelineChangeReasonToString(reason))
    }

    override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks)
    {
        Log.sv(Logger.PLAYBACK, this)
        // audioTracks is refreshed before setAudioLang runs, so the preferred language is matched
        // against the new tracks. hasAudio is false when the list is empty.
        updateAvailableMediaLangs()
        playbackSession.setHasAudio(audioLangs.isNotEmpty())
        setAudioLang(prefAudioLang)
        Log.ev(Logger.PLAYBACK, this)
    }

    override fun onUpstreamDiscarded(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData)
    {
        Log.trace(Logger.PLAYBACK, this)
        // Discarded upstream data only refreshes the live flag.
        playbackSession.setIsLive(player.isCurrentWindowDynamic())
    }

    override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float)
    {
        Log.trace(Logger.PLAYBACK, this, JustPlayer.T1.set(width.toLong()), "x", JustPlayer.T2.set(height.toLong()), JustPlayer.T4.set(pixelWidthHeightRatio))
        // The session stores the decoded size, height first; the pixel ratio is only logged.
        playbackSession.setVideoSizeHeight(height.toLong())
        playbackSession.setVideoSizeWidth(width.toLong())
        if (Log.isVerbosable()) showInfo(ExoLogFormatter.videoSizeToString(width, height, pixelWidthHeightRatio))
    }

    override fun pause()
    {
        Log.sv(Logger.PLAYBACK, this)
        keepScreenOn(mediaView, false)
        // A ready player is only paused. A player that is not ready yet is torn down instead, and
        // destroyPlayer sets isPlayerNeedsCreate so a later resume or play builds it again.
        if (isPlayerReady) player.pause()
        else
        {
            updateTimeline()
            pushOnlyAudioPlaybackViewVisibility()
            setVideoViewVisibility(false)
            destroyPlayer()
        }
        Log.d(Logger.PLAYBACK, this)

        // The session is told it is paused only if it had started.
        if (playbackSession.isStarted) playbackSession.onPaused(true)

        Log.ev(Logger.PLAYBACK, this)
    }

    /// This method is a part of pause-feature.
    /// Calling the method is analog of pressing the pause/resume button of player.
    override fun pausePlayback(): Boolean
    {
        Log.sv(Logger.PLAYBACK, this)
        Log.eIf(Logger.PLAYBACK, playbackSession.isStopped, "stopped")

        // playWhenRendererReady is cleared even when the session is stopped. In that case the
        // player is not touched and the call returns false.
        playbackSession.setPlayWhenRendererReady(false)
        keepScreenOn(mediaView, false)

        return if (!playbackSession.isStopped)
        {
            player.pause()
            Log.ev(Logger.PLAYBACK, this)
            true
        }
        else
        {
            Log.ev(Logger.PLAYBACK, this)
            false
        }
    }

    override fun play(url: String, listener: PlaybackListener, position: Long, customData: String?, onlyAudio: Boolean, isInPause: Boolean)
    {
        Log.siIf(Logger.PLAYBACK, Log.isVerbosable(), this, if (isInPause) "in pause" else null, if (!onlyAudio) "keep (video/audio) frame" else null, JustPlayer.T1.set(position), url)
        Log.sdIf(Logger.PLAYBACK, !Log.isVerbosable(), this, if (isInPause) "in pause" else null, if (!onlyAudio) "keep (video/audio) frame" else null, JustPlayer.T1.set(position))
        // An error is logged when customData is present; customData is not passed to the player.
        Log.eIf(Logger.PLAYBACK, !TextUtils.isEmpty(customData), this)

        showInfo("New playback")
        // Stop all state transmitter events
        playbackSession.onStopped(false)
        // The new session starts at the given position, and plays unless isInPause is set.
        playbackSession = PlaybackSession(url, listener, position, !isInPause, 0L)
        if (onlyAudio)
        {
            // For audio-only playback the video surface is hidden and the screen-on flag cleared
            // before the player starts.
            pushOnlyAudioPlaybackViewVisibility()
            setVideoViewVisibility(false)
            keepScreenOn(mediaView, false)
        }

        runPlayer()

        Log.eiIf(Logger.PLAYBACK, Log.isVerbosable(), this)
        Log.edIf(Logger.PLAYBACK, !Log.isVerbosable(), this)
    }

    /// To release all resources associated with player.
    override fun release()
    {
        Log.sv(Logger.PLAYBACK, this)
        // stopPlayback runs before the base release, so the player is destroyed and the session
        // stopped first.
        stopPlayback()
        super.release()
        Log.ev(Logger.PLAYBACK, this)
    }

    override fun resume()
    {
        Log.sv(Logger.PLAYBACK, this)
        Log.d(Logger.PLAYBACK, this)
        // A non-idle player just resumes. An idle one, for example after pause tore it down, is
        // rebuilt and restarted from the current session's url and position.
        if (player.getPlaybackState() != Player.STATE_IDLE) player.resume()
        else
        {
            isPlayerNeedsCreate = true
            runPlayer()
        }
        Log.ev(Logger.PLAYBACK, this)
    }

    /// Analog of pausePlayback() flow
    override fun resumePlayback(): Boolean
    {
        Log.sv(Logger.PLAYBACK, this)
        Log.eIf(Logger.PLAYBACK, playbackSession.isStopped, "stopped")
        // Mirrors pausePlayback: the flag is set even when stopped, and the player is resumed only
        // for a session that is not stopped.
        playbackSession.setPlayWhenRendererReady(true)
        return if (!playbackSession.isStopped)
        {
            player.resume()
            Log.ev(Logger.PLAYBACK, this)
            true
        }
        else
        {
            Log.ev(Logger.PLAYBACK, this)
            false
        }
    }

    // Audio track saving is not supported, so this does nothing.
    override fun saveAudioTracks()
    {
        // not supported
    }

    override fun seekTo(positionMillis: Long)
    {
        Log.sv(Logger.PLAYBACK, this, JustPlayer.T1.set(positionMillis))
        // The session position and seek-completed event are updated right after the seek request,
        // without waiting for the player to finish seeking.
        player.seekTo(positionMillis)
        // keep the requested position in the session
        playbackSession.setPosition(positionMillis)
        playbackSession.onSeekCompleted(positionMillis)

        Log.ev(Logger.PLAYBACK, this)
    }

    override fun setAudioLang(lang: String?)
    {
        Log.trace(Logger.PLAYBACK, this, "preferred:", lang)
        // Stored before matching, so an unmatched language is applied later by onTracksChanged.
        prefAudioLang = lang
        if (!lang.isNullOrEmpty())
        {
            // A track matches when the requested string contains its language. For example, a
            // request of "en-GB" selects the first track whose language is "en".
            val newAudioTrack = audioTracks.firstOrNull { lang.contains(it.language) }
            if (newAudioTrack != null)
            {
                player.getPlaybackStats().selectAudioTrack(newAudioTrack)
                Log.d(Logger.PLAYBACK, this, "selected:", lang)
                playbackSession.onAudioTrackChanged(lang)
                setPreferredAudioLang(lang)
                if (Log.isVerbosable()) showInfo("Audio lang: $lang")
            }
        }
        else
        {
            // With no preference given, the selection stays as it is and the session is only told
            // the language that is currently selected.
            val actual = getSelectedAudioLang()
            if (!actual.isNullOrEmpty())
            {
                Log.wIf(Logger.PLAYBACK, Log.isVerbosable(), this, "actual:", actual)
                playbackSession.onAudioTrackChanged(actual)
                if (Log.isVerbosable()) showWarning("Audio lang: $actual")
            }
        }
    }

    override fun setSubtitlesLang(lang: String?)
    {
        // LOADING TEXT TRACKS IS NOT SUPPORTED ANYWAY
    }

    override fun setVideoScalingMode(videoScalingMode: VideoScalingMode)
    {
        // The base stores the mode first; the resize mode is then taken from the stored value.
        super.setVideoScalingMode(videoScalingMode)
        updateVideoViewResizeMode(this.videoScalingMode)
    }

    override fun stop()
    {
        // When the player was not ready, pause may already have destroyed it, so the guard
        // prevents a second destroy.
        pause()
        if (!isPlayerDestroyed) destroyPlayer()
    }

    /// This is a part of pause-feature.
    override fun stopPlayback(): Boolean
    {
        Log.sv(Logger.PLAYBACK, this)

        // The last timeline is taken before the player is destroyed. The session is then stopped
        // without an error, and the method always returns true.
        updateTimeline()
        setOnlyAudioPlaybackUi(null)
        setVideoViewVisibility(false)
        keepScreenOn(mediaView, false)
        destroyPlayer()

        playbackSession.onStopped(false)
        showWarning("Playback stopped\n")

        Log.ev(Logger.PLAYBACK, this)
        return true
    }

    private fun runPlayer()
    {
        Log.sv(Logger.PLAYBACK, this)
        // Readiness is cleared before any start, so renderer callbacks report nothing until
        // STATE_READY arrives again.
        isPlayerReady = false

        // An empty url stops the session at once. A session that is already stopped gets only a
        // warning, and no player is started.
        if (TextUtils.isEmpty(playbackSession.url))
        {
            Log.w(Logger.PLAYBACK, this, "empty url")
            playbackSession.onStopped(false)
        }
        else
        {
            if (playbackSession.isStopped)
            {
                Log.w(Logger.PLAYBACK, this)
            }
            else
            {
                if (isPlayerNeedsCreate)
                {
                    val useBigTimeout = useBigTimeout
                    // Both timeouts are 12 000 ms with useBigTimeout and 8000 ms otherwise.
                    val readTimeoutMillis = if (useBigTimeout) BIG_READ_TIMEOUT_MILLIS else 8000
                    val connectTimeoutMillis = if (useBigTimeout) BIG_CONNECT_TIMEOUT_MILLIS else 8000
                    // The previous player is destroyed unless destroyPlayer already did it; the
                    // new one is then attached to mediaView and its listeners wired before
                    // playback starts.
                    if (!isPlayerDestroyed) player.destroy()
                    player = OpsExoPlayer(context, readTimeoutMillis, connectTimeoutMillis).apply()
                    {
                        attachToView(mediaView)
                        stateListener = { onPlayerStateChanged(it) }
                        errorListener = { onError(it) }
                        bandwidthMeter.addEventListener(handler, this@OpsExoPlayerAdapter)
                        addAnalyticsListener(this@OpsExoPlayerAdapter)
                        this.userAgent = this@OpsExoPlayerAdapter.userAgent
                        // prefAudioLang is seeded from preferredAudioLang each time a new player
                        // is built.
                        prefAudioLang = preferredAudioLang
                        Log.d(Logger.PLAYBACK, this@OpsExoPlayerAdapter, "preferred audio lang:", prefAudioLang)
                        isPlayerNeedsCreate = false
                        isPlayerDestroyed = false
                    }
                }
                // The same player is reused when no rebuild is needed.
                player.play(playbackSession.url)
                // Only non-live sessions seek to a stored position above zero. For example, a VOD
                // session at 30 000 ms resumes there, while live starts at the player's default
                // point.
                if (!playbackSession.isLive && playbackSession.position > 0) player.seekTo(playbackSession.position)
                playbackSession.onPreparing()
                // Starts the periodic tick that updateTimeline keeps reposting.
                repostMessage(JustPlayer.MSG_UPDATE_TIMELINE, JustPlayer.UPDATE_TIMELINE_DELAY_MS)
            }
        }

        Log.ev(Logger.PLAYBACK, this)
    }

    private fun setVideoViewVisibility(isVisible: Boolean)
    {
        // Shows or hides only the video surface inside mediaView.
        setVideoViewVisibility(mediaView.videoSurfaceView, isVisible)
    }

    private fun updateAvailableMediaLangs()
    {
        Log.trace(Logger.PLAYBACK, this)
        // Reads the tracks from the current player's stats, so the list belongs to whichever
        // player runPlayer built last.
        audioTracks = player.getPlaybackStats().getAudioTracks(context)
    }

    private fun updateTimeline()
    {
        Log.trace(Logger.PLAYBACK, this)
        removeMessage(JustPlayer.MSG_UPDATE_TIMELINE)
        // The periodic update stops itself: MSG_UPDATE_TIMELINE is always removed first and only reposted
        // while the player is neither idle nor ended, so one call from any state cancels a pending
        // tick.
        val state = player.getPlaybackState()
        if (state != Player.STATE_IDLE && state != Player.STATE_ENDED)
        {
            playbackSession.setIsLive(player.isCurrentWindowDynamic())

            var currentMillis = player.getCurrentPosition()
            var durationMillis = player.getDuration()
            // An unknown duration zeroes both values. For example, position 5000 ms with a
            // duration of TIME_UNSET becomes 0 and 0; an unknown position alone becomes 0.
            if (durationMillis == C.TIME_UNSET)
            {
                durationMillis = 0
                currentMillis = 0
            }
            if (currentMillis == C.TIME_UNSET)
            {
                currentMillis = 0
            }
            // The new values are written into the session's freeTimeline, and swapTimelines is
            // called after all four fields are set.
            val timeline = playbackSession.freeTimeline

            // A live timeline always has duration 0 and window start 0. When seekable it has
            // position currentMillis and window end durationMillis, otherwise position 0 and
            // window end 0. For example, a seekable live window of 3 600 000 ms at 1 200 000 ms
            // gives position 1 200 000 and window 0 to 3 600 000.
            if (playbackSession.isLive)
            {
                val seekableWindowBegin = 0L
                val seekableWindowEnd = 0L
                timeline.position.set(
                    if (!player.isCurrentWindowSeekable()) 0
                    else currentMillis
                )
                timeline.duration.set(0)
                timeline.windowBegin.set(seekableWindowBegin)
                timeline.windowEnd.set(if (player.isCurrentWindowSeekable()) durationMillis else seekableWindowEnd)
            }
            else
            {
                // On-demand content shows the full duration as the window.
                timeline.position.set(currentMillis)
                timeline.duration.set(durationMillis)
                timeline.windowBegin.set(0)
                timeline.windowEnd.set(durationMillis)
            }

            playbackSession.swapTimelines()
            postMessage(JustPlayer.MSG_UPDATE_TIMELINE, JustPlayer.UPDATE_TIMELINE_DELAY_MS)
        }
    }

    private fun updateVideoViewResizeMode(mode: VideoScalingMode)
    {
        Log.trace(Logger.PLAYBACK, mode)
        // ASPECT_FIT maps to RESIZE_MODE_FIT, ASPECT_FILL to RESIZE_MODE_FIXED_WIDTH and STRETCH
        // to RESIZE_MODE_FILL. The view changes, and the session is notified, only when the mode
        // differs and the session is not stopped. Any other mode is logged as unsupported.
        when (mode)
        {
            VideoScalingMode.ASPECT_FIT ->
            {
                if (mediaView.resizeMode != AspectRatioFrameLayout.RESIZE_MODE_FIT)
                {
                    mediaView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    Log.trace(Logger.PLAYBACK, this, mode, "-> Fit")
                    if (!playbackSession.isStopped) playbackSession.onVideoScalingModeChanged(mode)
                }
            }
            VideoScalingMode.ASPECT_FILL ->
            {
                if (mediaView.resizeMode != AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH)
                {
                    mediaView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                    Log.trace(Logger.PLAYBACK, this, mode, "-> Pan & Scan")
                    if (!playbackSession.isStopped) playbackSession.onVideoScalingModeChanged(mode)
                }
            }
            VideoScalingMode.STRETCH     ->
            {
                if (mediaView.resizeMode != AspectRatioFrameLayout.RESIZE_MODE_FILL)
                {
                    mediaView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                    Log.trace(Logger.PLAYBACK, this, mode, "-> Stretch")
                    if (!playbackSession.isStopped) playbackSession.onVideoScalingModeChanged(mode)
                }
            }
            else                         -> Log.w(Logger.PLAYBACK, this, "unsupported:", mode)
        }
    }
    //endregion

}
