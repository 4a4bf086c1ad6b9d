/*
 * Wraps the native base player so the rest of the SDK drives playback through checked, logged
 * calls and receives engine events as listener callbacks. initialize configures the engine, view,
 * license and DRM. load then opens a stream asynchronously, and the open-finished event marks the
 * player prepared, after which start and pause stop returning a status error. Native events arrive
 * through dispatchEvent, which turns them into errors, messages or updates of the current
 * PlaybackState and then notifies every registered PlaybackListener. The released, prepared,
 * closing and suspended flags, the session and the preview-thumbnail cache are shared by both
 * paths, and reset or destroy clears them.
 */
package tv.privara.frontstagesdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import com.visualon.OSMPPlayer.VOCommonPlayerListener;
import com.visualon.OSMPPlayer.VOOSMPChunkInfo;
import com.visualon.OSMPPlayer.VOOSMPInitParam;
import com.visualon.OSMPPlayer.VOOSMPOpenParam;
import com.visualon.OSMPPlayer.VOOSMPPlaylistData;
import com.visualon.OSMPPlayer.VOOSMPThumbnail;
import com.visualon.OSMPPlayer.VOOSMPType;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_ASPECT_RATIO;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_DISPLAY_TYPE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_MODULE_TYPE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_PLAYER_ENGINE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FLAG;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_STATUS;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_ZOOM_MODE;
import com.visualon.OSMPPlayer.VOOSMPVerificationInfo;
import com.visualon.OSMPPlayerImpl.VOCommonPlayerImpl;
import com.visualon.OSMPUtils.voOSChunkInfo;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.LongBox;

final class VoPlayer extends VOCommonPlayerImpl
{
  static
  {
    // Runs once when the class is first initialized, so the native library is loaded before any
    // instance exists or any base-class call needs it.
    PlayerUtils.loadNativeLibrary();
  }



  /**
   * Passed to every PlaybackException this class throws and to the library, data and capability
   * path lookups in initialize.
   */
  private final Context context;

  /**
   * Receives each chunk-begin and chunk-downloaded payload from the adaptive streaming events. It
   * must be non-null by the time those events arrive.
   */
  private final ChunkBandwidthEstimator chunkListener;

  /**
   * Holds the last mode that setZoomMode accepted. It is cleared to null by initialize, reset and
   * destroy.
   */
  private VideoScalingMode scalingMode;
  private VO_OSMP_ASPECT_RATIO aspectRatio;
  /**
   * Parsed master playlist from the latest HLS master playlist event, or null. When it is set,
   * syncBitrate takes its maximum bitrate instead of asking the player.
   */
  private com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist hlsMasterPlaylist;

  /**
   * State of the current playback, supplied by load. It is null before load and after reset or
   * destroy, so every event handler checks it first.
   */
  private PlaybackState session;
  /**
   * Supplies the video and audio decoder bitmasks that load reads before opening.
   */
  private PlaybackStateTransition playbackConfig;
  /**
   * A plain list, so adding the same listener twice delivers every callback to it twice, and each
   * removeListener call drops one occurrence.
   */
  private final List<PlaybackListener> listeners = new ArrayList<PlaybackListener>();

  /**
   * The view last accepted by setView or by resume with a View argument. suspend and destroy clear
   * it.
   */
  private View surfaceView;

  /**
   * Computed on the first initialize and kept across later ones.
   */
  private String playerName;

  /**
   * Starts true, so stop, close, hasThumbnail and getDuration called before initialize skip the
   * native player. initialize clears it, and destroy sets it again.
   */
  private boolean released = true;

  /**
   * prepared is set only by the open-finished event and gates start and pause. closing is set
   * after a successful close, and suspended after a successful suspend. All three change only
   * through updateFlags.
   */
  private boolean prepared;
  private boolean closing;
  private boolean suspended;

  private boolean thumbnailPending;
  private long lastEpoch = -1;
  private long pendingPosition = -1;
  /**
   * Preview thumbnails keyed by their timestamp in milliseconds, with an initial capacity of 16.
   * showPreviewFrame picks the closest entry, and stop or a failed thumbnail request empties it.
   */
  private final SparseArray<VOOSMPThumbnail> thumbnailCache
    = new SparseArray<VOOSMPThumbnail>(16);

  /**
   * Mutable boxes reused to hand numbers to the logger. Every method overwrites them, so a value
   * is only meaningful inside the call that just set it.
   */
  private final LongBox numberA = new LongBox();
  private final LongBox numberB = new LongBox();
  private final LongBox distanceHolder = new LongBox();



  /**
   * Only stores the arguments; initialize creates and configures the native player later.
   */
  public VoPlayer(Context context, ChunkBandwidthEstimator chunkListener)
  {
    this.context = context;
    this.chunkListener = chunkListener;
  }



  /**
   * Pushes a maximum bitrate into the session, taken from the parsed master playlist when one
   * exists and otherwise from the player's video tracks. A result of -1 means no bitrate was found
   * and leaves the session unchanged. Nothing happens without a session.
   */
  private void syncBitrate()
  {
    if(session != null)
    {
      final int bitrate = hlsMasterPlaylist != null ? ManifestLogger
        .getMaxBitrate(hlsMasterPlaylist) : PlayerUtils.maxVideoBitrate(this);
      if(bitrate != -1) { session.setBufferedAudio(bitrate); }
    }
  }



  // called by PlayerEventForwarder
  VOOSMPType.VO_OSMP_RETURN_CODE dispatchEvent
    (
      VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID event,
      int p1,
      int p2,
      Object obj
    )
  {
    // Handles one asynchronous event in priority order. A null event is only logged. An event that
    // PlaybackException.create turns into an exception goes to onError, and one that describe
    // turns into text goes to onMessage with the flag from fromEvent. Only events that produce
    // neither reach the switch, and the engine gets ERR_NONE back in every case.
    numberA.setValue(p1);
    numberB.setValue(p2);
    Logger.log(Logger.PLAYBACK, this,
      "\nevent:", event,
      "\np1:", numberA,
      "\np2:", numberB,
      "\nobj:", obj
    );
    if(event == null)
    {
      numberA.setValue(p1);
      numberB.setValue(p2);
      Logger.logError(Logger.PLAYBACK, numberA, numberB, obj);
    }
    else
    {
      PlaybackException exception = PlaybackException.create(context, event, p1, p2, obj);
      if(exception != null) { notifyError(exception); }
      else
      {
        String message = PlaybackException.describe(context, event, p1, p2, obj);
        if(message != null) { notifyPlaybackInfo(message, PlaybackException.fromEvent(event, p1, p2, obj)); }
        else
        {
          // Each case hands the event's integer arguments to a handler. For example,
          // VIDEO_SIZE_CHANGED passes p1 as width and p2 as height, and both seek-complete
          // variants pass p1 as the position. Events not listed are ignored.
          switch(event)
          {
            case VO_OSMP_CB_VIDEO_START_BUFFER: { updateBuffering(false, true); break; }
            case VO_OSMP_CB_VIDEO_STOP_BUFFER: { updateBuffering(false, false); break; }

            case VO_OSMP_CB_AUDIO_START_BUFFER: { updateBuffering(true, true); break; }
            case VO_OSMP_CB_AUDIO_STOP_BUFFER: { updateBuffering(true, false); break; }

            case VO_OSMP_CB_VIDEO_RENDER_START: { onRenderStart(false); break; }
            case VO_OSMP_CB_AUDIO_RENDER_START: { onRenderStart(true); break; }

            case VO_OSMP_CB_VIDEO_SIZE_CHANGED: { onVideoSizeChanged(p1, p2); break; }
            case VO_OSMP_CB_VIDEO_ASPECT_RATIO: { onAspectRatioChanged(p1); break; }

            case VO_OSMP_SRC_CB_PROGRAM_CHANGED: { onProgramChanged(); break; }
            case VO_OSMP_SRC_CB_PROGRAM_RESET: { onProgramReset(); break; }

            case VO_OSMP_CB_PLAY_COMPLETE: { onPlayComplete(); break; }

            case VO_OSMP_CB_SEEK_COMPLETE:
            case VO_OSMP_SRC_CB_SEEK_COMPLETE: { onSeekComplete(p1); break; }

            case VO_OSMP_CB_THUMBNAILS_REQUEST_UPDATE: { onThumbnailUpdate(obj); break; }
            case VO_OSMP_CB_THUMBNAILS_REQUEST_FINISH: { onThumbnailsResult(p1, p2, obj); break; }

            case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO:
            {
              // For adaptive streaming info, p1 names the sub-event and is compared with constants
              // from PlayerUtils. A bitrate change carries its value in p2, the other sub-events
              // carry their payload in obj, and unmatched sub-events fall through to break.
              if(PlayerUtils.playlistDownloadOkEvent == p1) { onPlaylistData(obj); }
              else if(PlayerUtils.bitrateChangeEvent == p1) { onBitrateChanged(p2); }
              else if(PlayerUtils.chunkBeginEvent == p1) { onVoChunkInfo(obj);}
              else if(PlayerUtils.chunkDownloadOkEvent == p1) { onChunkInfo(obj); }

              break;
            }

            case VO_OSMP_SRC_CB_OPEN_FINISHED: { onOpenFinished(); break; }

            default: break;
          }
        }
      }
    }
    return(VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE);
  }

  // called by PlayerEventForwarder
  VOOSMPType.VO_OSMP_RETURN_CODE dispatchSyncEvent
    (
      VOCommonPlayerListener.VO_OSMP_CB_SYNC_EVENT_ID event,
      int p1,
      int p2,
      Object obj
    )
  {
    // Synchronous events are logged and acknowledged with ERR_NONE; none of them changes state or
    // reaches listeners.
    numberA.setValue(p1);
    numberB.setValue(p2);
    Logger.log(Logger.PLAYBACK, this,
      "\nevent:", event,
      "\np1:", numberA,
      "\np2:", numberB,
      "\nobj:", obj
    );
    return(VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE);
  }



  /**
   * Records the mode and forwards it to the session only while that session is not stopped. A
   * stopped session therefore keeps its old mode, even though getScalingMode reports the new one.
   */
  private void applyScalingMode(VideoScalingMode scalingMode)
  {
    Logger.logVerbose(Logger.PLAYBACK, this, scalingMode);
    this.scalingMode = scalingMode;
    if(session != null && !session.isStopped()) { session.setScalingMode(scalingMode); }
  }



  /**
   * Listeners run in registration order on the caller's thread. A callback must not add or remove
   * listeners, because the for-each over the ArrayList would then throw
   * ConcurrentModificationException.
   */
  private void notifyPlaybackInfo(String message, boolean error)
  {
    Logger.logEntry(Logger.PLAYBACK, this, message);
    for(PlaybackListener listener : listeners) { listener.onMessage(message, error); }
  }

  private void notifyError(PlaybackException failure)
  {
    for(PlaybackListener listener : listeners) { listener.onError(failure); }
  }



  private void notifyBuffering(boolean audio, boolean start)
  {
    for(PlaybackListener listener : listeners) { listener.onBufferingChanged(audio, start); }
  }



  private void notifyInfo(String info)
  {
    for(PlaybackListener listener : listeners) { listener.onInfo(info); }
  }



  /**
   * When a session exists, listeners hear a buffering change only if the session reports that the
   * audio or video flag actually changed, so repeated start events are not passed on twice.
   * Without a session, every event is forwarded. A start while the session is stalled first zeroes
   * its stall time.
   */
  private void updateBuffering(boolean audio, boolean start)
  {
    final boolean fire;
    if(session != null)
    {
      if(start && session.isStalled()) { session.setStallTime(0L); }
      fire = session.setBuffering(audio, start);
    }
    else { fire = true; }
    if(fire) { notifyBuffering(audio, start); }
  }



  /**
   * Forces both buffering flags off when the player is released, closing, or neither playing nor
   * paused, and notifies only for flags that were still on. For example, if only audio was
   * buffering, listeners get a single onBufferingChanged(true, false).
   */
  private void refreshBuffering()
  {
    if(session != null && (released || closing || !isActive()))
    {
      if(session.setBuffering(false, false)) { notifyBuffering(false, false); }
      if(session.setBuffering(true, false)) { notifyBuffering(true, false); }
    }
  }



  /**
   * Clears the session's audio and video render-started flags under the released-or-inactive
   * condition, so the next render-start events set them afresh.
   */
  private void resetSessionFlags()
  {
    if(session != null && (released || !isActive()))
    {
      session.setAudioStarted(false);
      session.setVideoStarted(false);
    }
  }



  /**
   * Session flags, buffering and the quality list are settled before listeners run, so onComplete
   * observers see the final state; the verbose dump follows the callbacks.
   */
  private void onPlayComplete()
  {
    Logger.logTrace(Logger.PLAYBACK, this);
    resetSessionFlags();
    refreshBuffering();
    PlayerUtils.updateVideoQualities(this, session);
    for(PlaybackListener listener : listeners) { listener.onComplete(); }
    if(Logger.isVerboseEnabled()) { PlayerUtils.dumpVideoQualities(session, PlayerUtils.getThreadStringBuilder()); }
  }



  /**
   * Reached when the asynchronous open started by load completes. It marks the player prepared
   * while keeping closing and suspended, so start and pause now reach the base player. Preview
   * seeking on the session is enabled only when the stream offers thumbnails, and listeners are
   * told last.
   */
  private void onOpenFinished()
  {
    updateFlags(true, closing, suspended);
    syncBitrate();
    if(session != null)
    {
      session.setSeeking(hasThumbnail());
      Logger.logIf(Logger.PLAYBACK, session.isSeeking(), this, "video preview is enabled");
    }
    for(PlaybackListener listener : listeners) { listener.onOpen(); }
  }



  /**
   * Refreshes the session's quality list and passes the reported bitrate to session.setPosition;
   * without a session it only logs.
   */
  private void onBitrateChanged(int bitrate)
  {
    numberA.setValue(bitrate);
    Logger.logVerbose(Logger.PLAYBACK, this, numberA);
    if(session != null)
    {
      PlayerUtils.updateVideoQualities(this, session);
      session.setPosition(bitrate);
      if(Logger.isVerboseEnabled()) { PlayerUtils.dumpVideoQualities(session, PlayerUtils.getThreadStringBuilder()); }
    }
  }



  /**
   * A program change re-reads the playing bitrate and which audio and video tracks are available.
   * onProgramReset below does the same without the track checks.
   */
  private void onProgramChanged()
  {
    Logger.logTrace(Logger.PLAYBACK, this);
    if(session != null)
    {
      final int bitrate = PlayerUtils.getPlayingBitrate(this);
      numberA.setValue(bitrate);
      Logger.logVerbose(Logger.PLAYBACK, "video bitrate:", numberA);
      session.setPosition(bitrate);
      session.setHasAudio(PlayerUtils.hasAvailableTrack(this, true));
      session.setHasVideo(PlayerUtils.hasAvailableTrack(this, false));
      PlayerUtils.updateVideoQualities(this, session);
      if(Logger.isVerboseEnabled()) { PlayerUtils.dumpVideoQualities(session, PlayerUtils.getThreadStringBuilder()); }
    }
  }



  private void onProgramReset()
  {
    Logger.logTrace(Logger.PLAYBACK, this);
    if(session != null)
    {
      final int bitrate = PlayerUtils.getPlayingBitrate(this);
      numberA.setValue(bitrate);
      Logger.logVerbose(Logger.PLAYBACK, "video bitrate:", numberA);
      session.setPosition(bitrate);
      PlayerUtils.updateVideoQualities(this, session);
      if(Logger.isVerboseEnabled()) { PlayerUtils.dumpVideoQualities(session, PlayerUtils.getThreadStringBuilder()); }
    }
  }



  /**
   * Sets the session's render flag before listeners run. resetSessionFlags clears these flags
   * again when playback stops or the player becomes inactive.
   */
  private void onRenderStart(boolean audio)
  {
    if(session != null)
    {
      if(audio) { session.setAudioStarted(true); }
      else { session.setVideoStarted(true); }
    }
    for(PlaybackListener listener : listeners) { listener.onRenderStart(audio); }
  }



  private void onAspectRatioChanged(int ratio)
  {
    numberA.setValue(ratio);
    Logger.logVerbose(Logger.PLAYBACK, this, numberA);
    // Converts the engine's integer through the enum's valueOf and stores the result; load, reset
    // and destroy clear it.
    aspectRatio = VO_OSMP_ASPECT_RATIO.valueOf(ratio);
    Logger.logVerbose(Logger.PLAYBACK, this, aspectRatio);
  }



  /**
   * Logs the new size, then hands width to the session's setVideoSync, height to setAudioSync and
   * the current playing bitrate to setPosition.
   */
  private void onVideoSizeChanged(int width, int height)
  {
    numberA.setValue(width);
    numberB.setValue(height);
    Logger.logInfo(Logger.PLAYBACK, this, numberA, "x", numberB);
    if(session != null)
    {
      final int bitrate = PlayerUtils.getPlayingBitrate(this);
      numberA.setValue(bitrate);
      Logger.logVerbose(Logger.PLAYBACK, "video bitrate:", numberA);
      session.setVideoSync(width);
      session.setAudioSync(height);
      session.setPosition(bitrate);
    }
  }



  /**
   * Only HLS master playlists are parsed; media playlists and other payload types are ignored. The
   * parsed manifest replaces hlsMasterPlaylist, its tracks are added to the session, and the
   * session's bitrate is re-synced from it. Any exception is logged and skips the remaining steps.
   */
  private void onPlaylistData(Object data)
  {
    if(data instanceof VOOSMPPlaylistData)
    {
      try
      {
        VOOSMPPlaylistData playlistData = (VOOSMPPlaylistData)data;
        if(playlistData.getPlaylistType() == VOOSMPType.VO_OSMP_SRC_PLAYLIST_TYPE.VO_OSMP_SRC_HLS_MASTER_PLAYLIST)
        {
          hlsMasterPlaylist = (com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist)ManifestLogger
            .parseManifest(playlistData.getData(), playlistData.getUrl(), true, 0);
          ManifestLogger.addTracks(session, hlsMasterPlaylist);
          syncBitrate();
          if(Logger.isVerboseEnabled())
          {
            ManifestLogger.logManifest(hlsMasterPlaylist);
            if(hlsMasterPlaylist != null && (!hlsMasterPlaylist.audios.isEmpty() || !hlsMasterPlaylist.subtitles.isEmpty())) { notifyInfo("Stream contains alt media(s)"); }
          }
        }
      }
      catch(Exception exception) { Logger.logError(Logger.PLAYBACK, this, exception); }
    }
  }



  /**
   * The cast and the listener call share one try, so a payload of the wrong type is logged instead
   * of reaching the engine. A null payload is skipped.
   */
  private void onVoChunkInfo(Object info)
  {
    try
    {
      voOSChunkInfo data = (voOSChunkInfo)info;
      if(data != null) { chunkListener.onChunkStarted(data); }
    }
    catch(Exception exception) { Logger.logException(Logger.PLAYBACK, exception); }
  }



  private void onChunkInfo(Object info)
  {
    try
    {
      VOOSMPChunkInfo data = (VOOSMPChunkInfo)info;
      if(data != null) { chunkListener.onChunkLoaded(data); }
    }
    catch(Exception exception) { Logger.logError(Logger.PLAYBACK, this, exception); }
  }



  /**
   * The reported position is applied to the session before listeners hear it, so onSeek observers
   * read the updated session.
   */
  private void onSeekComplete(int position)
  {
    if(session != null) { session.seekTo(position); }
    for(PlaybackListener listener : listeners) { listener.onSeek(position); }
  }



  /**
   * Runs when a thumbnail request ends; the event's p1 is the timestamp and p2 is the result code.
   * Result codes other than success and failure change nothing.
   */
  private void onThumbnailsResult(int timestamp, int codeId, Object data)
  {
    VOCommonPlayerListener.VO_OSMP_THUMBNAILS_REQUEST_RESULT resultCode
      = VOCommonPlayerListener.VO_OSMP_THUMBNAILS_REQUEST_RESULT.valueOf(codeId);
    numberA.setValue(timestamp);
    Logger.logError(Logger.PLAYBACK, this, "epoch (ms):", numberA, resultCode);
    switch(resultCode)
    {
      case VO_OSMP_THUMBNAILS_REQUEST_SUCCESS:
      {
        // A successful result for a timestamp other than a pending lastEpoch empties the cache and
        // clears the shown frame.
        if(lastEpoch != -1 && timestamp != lastEpoch)
        {
          thumbnailCache.clear();
          lastEpoch = -1;
          if(session != null) { session.showFrame(null, pendingPosition); }
          Logger.logWarn(Logger.PLAYBACK, "video preview cache cleared (obsolete)");
        }
        thumbnailPending = false;
        break;
      }
      // A failed request drops every cached preview and clears the shown frame. It also turns off
      // preview seeking on the session until the next open-finished event sets it again.
      case VO_OSMP_THUMBNAILS_REQUEST_FAILED:
      {
        lastEpoch = -1;
        pendingPosition = -1;
        thumbnailCache.clear();
        if(session != null)
        {
          session.setSeeking(false);
          session.showFrame(null, pendingPosition);
          Logger.logError(Logger.PLAYBACK, this, "video preview DISABLED (BUG in visualon)");
        }
        thumbnailPending = false;
        break;
      }
      default: break;
    }
    Logger.logExit(Logger.PLAYBACK);
  }



  /**
   * Caches the delivered thumbnail under its timestamp, replacing any earlier one with the same
   * timestamp. It then tries to show the closest cached frame even when this payload was null or
   * of the wrong type.
   */
  private void onThumbnailUpdate(Object data)
  {
    Logger.logEntry(Logger.PLAYBACK, this);
    try
    {
      VOOSMPThumbnail thumbnail = (VOOSMPThumbnail)data;
      if(thumbnail != null)
      {
        final int timestamp = thumbnail.getTimestamp();
        thumbnailCache.put(timestamp, thumbnail);
        numberA.setValue(timestamp);
        Logger.logDebug(Logger.PLAYBACK, "video preview cached, epoch:", numberA, "ms");
      }
    }
    catch(Exception exception) { Logger.logException(Logger.PLAYBACK, exception); }

    showPreviewFrame();
    Logger.logExit(Logger.PLAYBACK);
  }



  private String statusName()
  {
    // A status query that throws reaches this switch as MAX and gets its own marker, distinct from
    // unknown statuses.
    switch(currentStatus())
    {
      case VO_OSMP_STATUS_PLAYING: { return("PLAYING"); }
      case VO_OSMP_STATUS_PAUSED: { return("PAUSED"); }
      case VO_OSMP_STATUS_LOADING: { return("LOADING"); }
      case VO_OSMP_STATUS_STOPPED: { return("STOPPED"); }
      case VO_OSMP_STATUS_INITIALIZING: { return("INITIALIZING"); }
      case VO_OSMP_STATUS_MAX: { return("\u00F8"); }
      default: { return("???"); }
    }
  }



  /**
   * Turns any exception from the status query into MAX, so isStopped, isActive, isPaused and
   * isPlaying all answer false when the status cannot be read.
   */
  private VO_OSMP_STATUS currentStatus()
  {
    try { return(getPlayerStatus()); } catch(Exception ignored) { }
    return(VO_OSMP_STATUS.VO_OSMP_STATUS_MAX);
  }



  public boolean isStopped() { return(currentStatus() == VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED); }
  public boolean isActive()
  {
    final VO_OSMP_STATUS status = currentStatus();
    return(status == VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING || status == VO_OSMP_STATUS.VO_OSMP_STATUS_PAUSED);
  }

  public boolean isPaused() { return(currentStatus() == VO_OSMP_STATUS.VO_OSMP_STATUS_PAUSED); }
  public boolean isPlaying() { return(currentStatus() == VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING); }



  /**
   * Assigns and logs only when at least one flag differs. Callers pass the current field values
   * for the flags they mean to keep.
   */
  private void updateFlags(boolean prepared, boolean closing, boolean suspended)
  {
    if(prepared != this.prepared
        || closing != this.closing
        || suspended != this.suspended)
    {
      this.closing = closing;
      this.prepared = prepared;
      this.suspended = suspended;
      Logger.logTrace(Logger.PLAYBACK, this);
    }
  }



  public boolean isReleased() { return(released); }
  public boolean isPrepared() { return(prepared); }
  public boolean isSuspended() { return(suspended); }



  /**
   * Shows the cached thumbnail whose timestamp is closest to pendingPosition, but only within 5000
   * ms. It returns true only when that frame was decoded and handed to the session; without a
   * session or a near enough entry it returns false.
   */
  private boolean showPreviewFrame()
  {
    numberA.setValue(pendingPosition);
    Logger.logInfo(Logger.PLAYBACK, "position:", numberA, "ms");
    if(session != null)
    {
      final long position = pendingPosition;
      final SparseArray<VOOSMPThumbnail> aCache = thumbnailCache;
      final int cacheSize = aCache.size();
      numberA.setValue(cacheSize);
      Logger.logVerbose(Logger.PLAYBACK, "video preview cache count:", numberA);
      long distance = 5000; //ms
      VOOSMPThumbnail thumbnail = null;
      for(int i = 0; i < cacheSize; ++i)
      {
        // For example, position 12000 with keys 9000, 11000 and 16000 gives deltas 3000, 1000 and
        // 4000. 9000 is taken first, then 11000 replaces it and narrows the distance to 1000, and
        // 16000 is rejected, so 11000 is shown. Because the comparison is <= over ascending keys,
        // a tie such as 9000 and 11000 against 10000 goes to the later key.
        final long delta = Math.abs(position - aCache.keyAt(i));
        if(delta <= distance)
        {
          thumbnail = aCache.valueAt(i);
          distance = delta;
        }
      }

      if(thumbnail != null)
      {
        Bitmap bitmap = null;
        try
        {
          final int length = thumbnail.getDataSize();
          numberA.setValue(length);
          Logger.logVerbose(Logger.PLAYBACK, "size (bytes):", numberA);
          bitmap = BitmapFactory.decodeByteArray(thumbnail.getThumbnailData(), 0, length);
        }
        catch(Exception exception) { Logger.logException(Logger.PLAYBACK, exception); }

        if(bitmap != null && !bitmap.isRecycled())
        {
          numberA.setValue(bitmap.getWidth());
          numberB.setValue(bitmap.getHeight());
          distanceHolder.setValue(distance);
          Logger.logError(Logger.PLAYBACK, "bitmap:", numberA, "x", numberB, "distance:", distanceHolder);
          session.showFrame(bitmap, position); Logger.logExit(Logger.PLAYBACK); return(true);
        }
        else
        {
          // A thumbnail that cannot be decoded is removed from the cache so later lookups skip it,
          // and the method returns false.
          Logger.logError(Logger.PLAYBACK, "cant convert video preview to bitmap");
          thumbnailCache.remove(thumbnail.getTimestamp());
        }
      }
    }
    Logger.logExit(Logger.PLAYBACK);
    return(false);
  }



  public void addListener(PlaybackListener listener) { listeners.add(listener); }

  public PlaybackState getSession() { return(session); }

  public PlaybackStateTransition getPlaybackConfig() { return(playbackConfig); }



  /**
   * Returns ERR_ARGUMENT without touching the player when the mode is null or not defined.
   * Otherwise the mode is converted to a zoom mode and stored only if setZoomMode succeeds, so
   * getScalingMode keeps the last accepted value.
   */
  public VO_OSMP_RETURN_CODE setScalingMode(VideoScalingMode mode)
  {
    Logger.logVerbose(Logger.PLAYBACK, this, mode);
    Logger.logIf(Logger.PLAYBACK, mode == null);
    VO_OSMP_RETURN_CODE result = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
    if(VideoScalingMode.isDefined(mode))
    {
      VO_OSMP_ZOOM_MODE zoomMode = PlayerUtils.toZoomMode(mode);
      Logger.logVerbose(Logger.PLAYBACK, this, zoomMode);
      result = setZoomMode(zoomMode, null);
      Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "setZoomMode failed:", result);
      if(PlayerUtils.isSuccess(result)) { applyScalingMode(mode); }
    }
    return(result);
  }



  /**
   * Must run before load. Each required step that fails calls destroy and then throws a
   * PlaybackException naming that step; for example, a failed setView throws with "setView".
   * Device capability and User-Agent failures are only logged, and DRM verification is set only
   * when authInfo is non-empty.
   */
  public void initialize(View view, byte[] license, String authInfo, String userAgent)
  {
    Logger.logEntry(Logger.PLAYBACK, this);
    Logger.logIf(Logger.PLAYBACK, context == null);
    VO_OSMP_RETURN_CODE result;
    String path = PlayerUtils.getNativeLibDir(context, PlayerUtils.getThreadStringBuilder());
    VO_OSMP_PLAYER_ENGINE engine = VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER;
    Logger.logInfo(Logger.PLAYBACK, this, engine, "libs path:", path);
    VOOSMPInitParam param = new VOOSMPInitParam();
    param.setContext(context);
    param.setLibraryPath(path);
    result = init(engine, param);
    if(!PlayerUtils.isSuccess(result))
    {
      destroy();
      Logger.logDebug(Logger.PLAYBACK, this);
      throw(new PlaybackException(context, result, "init"));
    }
    result = PlayerUtils.updateViewSize(context, this);
    if(!PlayerUtils.isSuccess(result))
    {
      destroy();
      Logger.logDebug(Logger.PLAYBACK, this);
      throw(new PlaybackException(context, result, "setViewSize"));
    }
    result = setView(view);
    if(!PlayerUtils.isSuccess(result))
    {
      destroy();
      Logger.logDebug(Logger.PLAYBACK, this);
      throw(new PlaybackException(context, result, "setView"));
    }
    result = setOnEventListener(new PlayerEventForwarder(this));
    if(!PlayerUtils.isSuccess(result))
    {
      destroy();
      Logger.logDebug(Logger.PLAYBACK, this);
      throw(new PlaybackException(context, result, "setOnEventListener"));
    }
    final String fileName = PlayerUtils.getCapFilePath(context, PlayerUtils.getThreadStringBuilder());
    Logger.logDebug(Logger.PLAYBACK, this, "device caps file:", fileName);
    result = setDeviceCapabilityByFile(fileName);
    Logger.logInfoIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "setDeviceCapabilityByFile:", result);
    Logger.logIf(Logger.PLAYBACK, license == null || license.length == 0);
    result = setLicenseContent(license);
    if(!PlayerUtils.isSuccess(result))
    {
      destroy();
      Logger.logDebug(Logger.PLAYBACK, this);
      throw(new PlaybackException(context, result, "setLicenseContent"));
    }
    Logger.logDebug(Logger.PLAYBACK, this, PlayerUtils.getDrmLibraryName(), PlayerUtils.getDrmApiSymbol());
    result = setDRMLibrary(PlayerUtils.getDrmLibraryName(), PlayerUtils.getDrmApiSymbol());
    if(!PlayerUtils.isSuccess(result))
    {
      destroy();
      Logger.logDebug(Logger.PLAYBACK, this);
      throw(new PlaybackException(context, result, "setDRMLibrary"));
    }
    path = PlayerUtils.getDataDir(context);
    Logger.logDebug(Logger.PLAYBACK, this, "drm files path:", path);
    result = setDRMFilePath(path);
    if(!PlayerUtils.isSuccess(result))
    {
      destroy();
      Logger.logDebug(Logger.PLAYBACK, this);
      throw(new PlaybackException(context, result, "setDRMFilePath"));
    }
    if(!TextUtils.isEmpty(authInfo))
    {
      VOOSMPVerificationInfo verificationInfo = new VOOSMPVerificationInfo();
      verificationInfo.setVerificationString(authInfo);
      verificationInfo.setDataFlag(1);
      Logger.logDebug(Logger.PLAYBACK, this, "drm url:", authInfo);
      result = setDRMVerificationInfo(verificationInfo);
      if(!PlayerUtils.isSuccess(result))
      {
        destroy();
        Logger.logDebug(Logger.PLAYBACK, this);
        throw(new PlaybackException(context, result, "setDRMVerificationInfo"));
      }
    }
    Logger.logDebug(Logger.PLAYBACK, this, "user agent:", userAgent);
    if(!TextUtils.isEmpty(userAgent))
    {
      result = setHTTPHeader("User-Agent", userAgent);
      Logger.logInfoIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "setHTTPHeader:", result);
    }
    // The name becomes "Von_" followed by the SDK version, or just "Von" when no version string
    // can be read.
    if(playerName == null)
    {
      String verion = getVersionInfo(false);
      if(verion != null) { verion = "Von_" + verion; }
      else { verion = "Von"; }
      playerName = verion;
    }
    if(Logger.isVerboseEnabled())
    {
      Logger.logInfo(Logger.PLAYBACK, this,
          "\n##################################\n",
          getVersionInfo(true),
          "\n##################################"
      );
    }

    // Reached only after every required step succeeded. The session and config are cleared here,
    // so load must follow before any event can update playback state.
    released = false;
    updateFlags(false, false, false);
    resetSessionFlags();
    refreshBuffering();
    scalingMode = null;
    aspectRatio = null;
    hlsMasterPlaylist = null;
    session = null;
    playbackConfig = null;
    Logger.logDebug(Logger.PLAYBACK, this);
  }



  /**
   * Replaces the session and decoder config, then opens the session's URL asynchronously; prepared
   * stays false until the open-finished event. Both arguments are dereferenced, so neither may be
   * null. A failed open throws a PlaybackException named "open".
   */
  public void load(PlaybackState session, PlaybackStateTransition selector)
  {
    Logger.logError(Logger.PLAYBACK, this, "plb:", this.session, playbackConfig);
    aspectRatio = null;
    hlsMasterPlaylist = null;
    Pair<String, String> pair;

    this.session = session;
    playbackConfig = selector;
    String url = this.session.getUrl();

    // With verbose logging on, a predefined URL from PlaybackUrlUtils replaces the session's URL.
    // Its second element, when present, is applied as DRM verification data.
    if(Logger.isVerboseEnabled() && (pair = PlaybackUrlUtils.readPredefinedUrl()) != null)
    {
      url = pair.first;
      if(pair.second != null) { setDrmVerification(pair.second); }
      notifyPlaybackInfo("Predefined playback:" + PlaybackUrlUtils.getPredefinedUrlPath(), false);
    }


    // Each code is a bitmask of decoder types. A line is logged for every decoder bit that is set,
    // and both masks are ORed into the single decoder type given to open.
    final int videos = this.playbackConfig.getFirstCode();
    final int audios = this.playbackConfig.getSecondCode();
    Logger.logDebugIf(Logger.PLAYBACK, (VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_HARDWARE_AUTO_SELECTED.getValue() & videos)
        == VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_HARDWARE_AUTO_SELECTED.getValue(), this, "AutoHW video decoder");
    Logger.logDebugIf(Logger.PLAYBACK, (VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_MEDIACODEC.getValue() & videos)
        == VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_MEDIACODEC.getValue(), this, "MediaCodec video decoder");
    Logger.logDebugIf(Logger.PLAYBACK, (VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_IOMX.getValue() & videos)
        == VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_IOMX.getValue(), this, "omx video decoder");
    Logger.logDebugIf(Logger.PLAYBACK, (VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_SW.getValue() & videos)
        == VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_SW.getValue(), this, "soft video decoder");

    Logger.logDebugIf(Logger.PLAYBACK, (VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_MEDIACODEC.getValue() & audios)
        == VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_MEDIACODEC.getValue(), this, "MediaCodec audio decoder");
    Logger.logDebugIf(Logger.PLAYBACK, (VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_IOMX.getValue() & audios)
        == VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_IOMX.getValue(), this, "omx audio decoder");
    Logger.logDebugIf(Logger.PLAYBACK, (VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_SW.getValue() & audios)
        == VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_SW.getValue(), this, "soft audio decoder");

    VOOSMPOpenParam openParam = new VOOSMPOpenParam();
    openParam.setDecoderType(videos | audios);
    VO_OSMP_RETURN_CODE result = open(url, VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC
        , VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT, openParam);
    if(!PlayerUtils.isSuccess(result)) { Logger.logDebug(Logger.PLAYBACK, this); throw(new PlaybackException(context, result, "open")); }
    Logger.logDebug(Logger.PLAYBACK, this);
  }



  /**
   * Throws when start fails, including the ERR_STATUS that start returns before the open-finished
   * event.
   */
  public void startPlayback()
  {
    Logger.logEntry(Logger.PLAYBACK, this);
    VO_OSMP_RETURN_CODE result = start();
    if(!PlayerUtils.isSuccess(result)) { Logger.logError(Logger.PLAYBACK, "start:", this, result); throw(new PlaybackException(context, result, "start")); }
  }



  /**
   * Like pausePlayback and resumePlayback, this turns a failing return code into a
   * PlaybackException named after the call.
   */
  public void suspendPlayback(boolean videoOnly)
  {
    VO_OSMP_RETURN_CODE result = suspend(videoOnly);
    if(!PlayerUtils.isSuccess(result)) { Logger.logError(Logger.PLAYBACK, this, "suspend:", result); throw(new PlaybackException(context, result, "suspend")); }
  }



  public void pausePlayback()
  {
    VO_OSMP_RETURN_CODE result = pause();
    if(!PlayerUtils.isSuccess(result)) { Logger.logError(Logger.PLAYBACK, "pause:", this, result); throw(new PlaybackException(context, result, "pause")); }
  }



  public void resumePlayback(Object surfaceHolder)
  {
    VO_OSMP_RETURN_CODE result = resume(surfaceHolder);
    if(!PlayerUtils.isSuccess(result)) { Logger.logError(Logger.PLAYBACK, this, "resume:", result); throw(new PlaybackException(context, result, "resume")); }
  }



  /**
   * Stops, closes and forgets the current session so a new load can follow on the same native
   * player. prepared becomes false, while closing and suspended keep their values. A reset taking
   * 1500 ms or more is reported to listeners; for example, 1600 ms gives "Player reset has taken
   * 1600ms".
   */
  public void reset()
  {
    Logger.logEntry(Logger.PLAYBACK, this);
    final long time = System.currentTimeMillis();
    stop();
    close();
    updateFlags(false, closing, suspended);
    refreshBuffering();
    resetSessionFlags();
    scalingMode = null;
    aspectRatio = null;
    hlsMasterPlaylist = null;
    session = null;
    playbackConfig = null;
    long elapsed = System.currentTimeMillis() - time;
    if(1500 <= elapsed) { notifyPlaybackInfo("Player reset has taken " + elapsed + "ms", false); }
    Logger.logDebug(Logger.PLAYBACK, this);
  }



  /**
   * Returns "Von" before the first initialize has computed a name.
   */
  public String getName() { return(playerName != null ? playerName : "Von"); }
  public View getSurfaceView() { return(surfaceView); }

  public VideoScalingMode getScalingMode() { return(scalingMode); }

  /**
   * Returns false after destroy, before initialize, and when the engine's query throws.
   */
  public boolean hasThumbnail()
  {
    if(released) { return(false); }
    try { return(isThumbnailAvailable()); } catch(Exception exception) { Logger.logException(Logger.PLAYBACK, exception); }
    return(false);
  }



  /**
   * Replaces the held session with its copy and returns that copy, so later events update the
   * copy. With no session it returns null and changes nothing.
   */
  public PlaybackState nextSession()
  {
    Logger.logDebugIf(Logger.PLAYBACK, session == null, this);
    if(session != null) { session = session.copy(); }
    return(session);
  }



  /**
   * Returns 0 without calling the native player when released, and also returns 0 when the query
   * throws.
   */
  @Override public long getDuration()
  {
    if(released) { return(0); }
    try { return(super.getDuration()); } catch(Exception exception) { Logger.logException(Logger.PLAYBACK, exception); }
    return(0);
  }



  public void removeListener(PlaybackListener listener) { listeners.remove(listener); }



  /**
   * Shows the status name plus one suffix per set flag, for example "(PLAYING|pr)" once prepared,
   * or "(PAUSED|pr|cl)" when also closing.
   */
  @Override public String toString()
  {
    StringBuilder builder = new StringBuilder(24).append('(');
     builder.append(statusName());
    if(prepared) { builder.append('|').append('p').append('r'); }
    if(closing) { builder.append('|').append('c').append('l'); }
    if(suspended) { builder.append('|').append('s').append('u'); }
    return(builder.append(')').toString());
  }



  public @Override VO_OSMP_RETURN_CODE clearSelection()
  {
    VO_OSMP_RETURN_CODE result = super.clearSelection();
    Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
    return(result);
  }



  /**
   * A released player, and one already closing, return ERR_NONE without calling the base close, so
   * the engine sees one close per successful open. Only a successful close sets closing, and an
   * exception yields ERR_UNKNOWN.
   */
  public @Override VO_OSMP_RETURN_CODE close()
  {
    Logger.logEntry(Logger.PLAYBACK, this);
    if(released) { resetSessionFlags(); refreshBuffering(); Logger.logDebug(Logger.PLAYBACK, this); return(VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE); }
    else if(closing) { refreshBuffering(); Logger.logDebug(Logger.PLAYBACK, this); return(VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE); }
    else
    {
      try
      {
        final long time = System.currentTimeMillis();
        VO_OSMP_RETURN_CODE result = super.close();
        Logger.logError(Logger.PLAYBACK, "close time: ", System.currentTimeMillis() - time);
        Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
        if(PlayerUtils.isSuccess(result))
        {
          updateFlags(prepared, true, suspended);
          refreshBuffering();
        }
        Logger.logDebug(Logger.PLAYBACK, this);
        return(result);
      }
      catch(Exception exception) { Logger.logError(Logger.PLAYBACK, this, exception); }
    }
    Logger.logDebug(Logger.PLAYBACK, this);
    return(VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN);
  }



  public @Override VO_OSMP_RETURN_CODE commitSelection()
  {
    Logger.logTrace(Logger.PLAYBACK, this);
    VO_OSMP_RETURN_CODE result = super.commitSelection();
    Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
    return(result);
  }



  /**
   * Marks the player released and clears all per-stream state before the native destroy, and
   * passes null to setOnEventListener to detach the event forwarder. It returns ERR_NONE even when
   * the base destroy fails or throws.
   */
  public @Override VO_OSMP_RETURN_CODE destroy()
  {
    Logger.logEntry(Logger.PLAYBACK, this);
    released = true;
    updateFlags(false, false, false);
    resetSessionFlags();
    refreshBuffering();
    surfaceView = null;
    aspectRatio = null;
    scalingMode = null;
    hlsMasterPlaylist = null;
    session = null;
    playbackConfig = null;
    setOnEventListener(null);
    try
    {
      VO_OSMP_RETURN_CODE result = super.destroy();
      Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
    }
    catch(Exception exception) { Logger.logError(Logger.PLAYBACK, this, exception); }
    Logger.logDebug(Logger.PLAYBACK, this);
    return(VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE);
  }



  @Override public VO_OSMP_RETURN_CODE open
    (
      String url,
      VO_OSMP_SRC_FLAG flags,
      VO_OSMP_SRC_FORMAT format,
      VOOSMPOpenParam param
    )
  {
    Logger.log(Logger.PLAYBACK, this, flags, format, param, url);
    VO_OSMP_RETURN_CODE result = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
    try
    {
      // A successful open clears prepared and closing while keeping suspended, so start and pause
      // are refused until the open-finished event. An exception leaves the result as ERR_UNKNOWN.
      result = super.open(url, flags, format, param);
      Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
      if(PlayerUtils.isSuccess(result))
      {
        updateFlags(false, false, suspended);
        resetSessionFlags();
      }
    }
    catch(Exception exception) { Logger.logError(Logger.PLAYBACK, this, exception); }
    Logger.logDebug(Logger.PLAYBACK, this);
    return(result);
  }



  @Override public VO_OSMP_RETURN_CODE pause()
  {
    Logger.logEntry(Logger.PLAYBACK, this);
    VO_OSMP_RETURN_CODE result;
    // Before the open-finished event, this returns ERR_STATUS without calling the base player and
    // settles the buffering and render flags.
    if(!prepared)
    {
      refreshBuffering();
      resetSessionFlags();
      Logger.logEntry(Logger.PLAYBACK, this, "!prepared");
      result = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
    }
    else
    {
      try
      {
        result = super.pause();
        if(!PlayerUtils.isSuccess(result))
        {
          // A failing base pause is reported as success when the status already reads paused.
          if(isPaused()) { Logger.logWarn(Logger.PLAYBACK, this); result = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE; }
        }
        Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
      }
      catch(Exception exception) { Logger.logError(Logger.PLAYBACK, this, exception); result = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN; }
    }
    Logger.logDebug(Logger.PLAYBACK, this);
    return(result);
  }



  /**
   * A successful resume clears suspended and, when the argument is a View, records it as the
   * surface view. Other objects leave surfaceView unchanged.
   */
  @Override public VO_OSMP_RETURN_CODE resume(Object obj)
  {
    Logger.logInfoIf(Logger.PLAYBACK, obj != null, this, obj);
    Logger.logErrorIf(Logger.PLAYBACK, obj == null, this, "\u00F8");
    VO_OSMP_RETURN_CODE result = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
    try
    {
      result = super.resume(obj);
      Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
      if(PlayerUtils.isSuccess(result))
      {
        updateFlags(prepared, closing, false);
        if(obj instanceof View) { surfaceView = (View)obj; }
      }
    }
    catch(Exception exception) { Logger.logError(Logger.PLAYBACK, this, exception); }
    Logger.logDebug(Logger.PLAYBACK, this);
    return(result);
  }



  public @Override VO_OSMP_RETURN_CODE selectAudio(int streamId)
  {
    numberA.setValue(streamId);
    Logger.logVerbose(Logger.PLAYBACK, this, numberA);
    VO_OSMP_RETURN_CODE result = super.selectAudio(streamId);
    Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
    return(result);
  }



  public @Override VO_OSMP_RETURN_CODE setBitrateThreshold(int maxBitrate, int minBitrate)
  {
    if(Logger.isVerboseEnabled())
    {
      StringBuilder builder = new StringBuilder().append('[');
      PlaybackUrlUtils.appendSize(builder, minBitrate);
      builder.append(',').append(' ');
      PlaybackUrlUtils.appendSize(builder, maxBitrate);
      Logger.logTrace(Logger.PLAYBACK, builder.append(']'));
    }
    VO_OSMP_RETURN_CODE result = super.setBitrateThreshold(maxBitrate, minBitrate);
    Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
    return(result);
  }



  public @Override VO_OSMP_RETURN_CODE setInitialBitrate(int bitrate)
  {
    numberA.setValue(bitrate);
    Logger.logVerbose(Logger.PLAYBACK, this, numberA);
    VO_OSMP_RETURN_CODE result = super.setInitialBitrate(bitrate);
    Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
    return(result);
  }



  public @Override long setPosition(long position)
  {
    numberA.setValue(position);
    Logger.logVerbose(Logger.PLAYBACK, this, numberA);
    position = super.setPosition(position);
    numberA.setValue(position);
    Logger.logVerbose(Logger.PLAYBACK, this, numberA);
    return(position);
  }



  public @Override VO_OSMP_RETURN_CODE setSurfaceChangeFinished()
  {
    VO_OSMP_RETURN_CODE result = super.setSurfaceChangeFinished();
    Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
    return(result);
  }



  public @Override VO_OSMP_RETURN_CODE setVideoAspectRatio(VO_OSMP_ASPECT_RATIO ratio)
  {
    Logger.logVerbose(Logger.PLAYBACK, this, ratio);
    VO_OSMP_RETURN_CODE result = super.setVideoAspectRatio(ratio);
    Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
    return(result);
  }



  public @Override VO_OSMP_RETURN_CODE setView(View view)
  {
    Logger.logDebugIf(Logger.PLAYBACK, view != null, this, view);
    Logger.logIf(Logger.PLAYBACK, view == null, this, "\u00F8");
    try
    {
      VO_OSMP_RETURN_CODE result = super.setView(view);
      Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
      // The stored view follows a successful call. A null view is stored even when the base call
      // fails, so clearing the view always drops the old reference.
      if(PlayerUtils.isSuccess(result) || view == null) { surfaceView = view; }
      return(result);
    }
    catch(Exception exception) { Logger.logError(Logger.PLAYBACK, this, exception); }
    return(VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN);
  }



  public @Override VO_OSMP_RETURN_CODE setViewSize(int width, int height)
  {
    numberA.setValue(width);
    numberB.setValue(height);
    Logger.logInfo(Logger.PLAYBACK, this, numberA, "x", numberB);
    VO_OSMP_RETURN_CODE result = super.setViewSize(width, height);
    Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
    return(result);
  }



  public @Override VO_OSMP_RETURN_CODE start()
  {
    Logger.logEntry(Logger.PLAYBACK, this);
    VO_OSMP_RETURN_CODE result;
    // Uses the same gating as pause: ERR_STATUS before prepared, and a failing base start counts
    // as success when the status already reads playing.
    if(!prepared)
    {
      refreshBuffering();
      resetSessionFlags();
      Logger.logEntry(Logger.PLAYBACK, this, "!prepared");
      result = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
    }
    else
    {
      try
      {
        result = super.start();
        if(!PlayerUtils.isSuccess(result))
        {
          if(isPlaying()) { Logger.logWarn(Logger.PLAYBACK, this); result = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE; }
        }
        Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
      }
      catch(Exception exception) { Logger.logError(Logger.PLAYBACK, this, exception); result = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN; }
    }
    Logger.logDebug(Logger.PLAYBACK, this);
    return(result);
  }



  public @Override VO_OSMP_RETURN_CODE stop()
  {
    Logger.logEntry(Logger.PLAYBACK, this);
    // The preview cache and positions are cleared on every call, even when the player is released
    // or already stopped. Those two cases skip the base stop and return ERR_NONE after settling
    // the session flags.
    lastEpoch = -1;
    pendingPosition = -1;
    thumbnailCache.clear();
    VO_OSMP_RETURN_CODE result;

    if(released) { resetSessionFlags(); refreshBuffering(); Logger.logDebug(Logger.PLAYBACK, this); return(VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE); }
    else if(isStopped()) { resetSessionFlags(); refreshBuffering(); Logger.logDebug(Logger.PLAYBACK, this);  return(VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE); }
    else
    {
      try
      {
        result = super.stop();
        Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
        resetSessionFlags();
        refreshBuffering();
        Logger.logDebug(Logger.PLAYBACK, this);
        return(result);
      }
      catch(Exception exception) { Logger.logError(Logger.PLAYBACK, this, exception); }
    }
    Logger.logDebug(Logger.PLAYBACK, this);
    return(VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN);
  }



  /**
   * A successful suspend sets suspended, drops the surface view and settles the session flags,
   * then checks that the status is paused or stopped. Any other status makes the call return
   * ERR_STATUS, while the suspended flag stays set.
   */
  @Override public VO_OSMP_RETURN_CODE suspend(boolean videoOnly)
  {
    Logger.logDebug(Logger.PLAYBACK, this, videoOnly ? "video" : "video and audio");
    VO_OSMP_RETURN_CODE result = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
    try
    {
      final long time = System.currentTimeMillis();
      result = super.suspend(videoOnly);
      Logger.logError(Logger.PLAYBACK, "suspend time: ", System.currentTimeMillis() - time);
      Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
      if(PlayerUtils.isSuccess(result))
      {
        updateFlags(prepared, closing, true);
        resetSessionFlags();
        refreshBuffering();
        surfaceView = null;
        final VO_OSMP_STATUS status = currentStatus();
        if(status == VO_OSMP_STATUS.VO_OSMP_STATUS_PAUSED || status == VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED) {  }
        else { Logger.logError(Logger.PLAYBACK, this, "state mismatch"); result = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS; }
      }
    }
    catch(Exception exception) { Logger.logError(Logger.PLAYBACK, this, exception); }
    Logger.logDebug(Logger.PLAYBACK, this);
    return(result);
  }



  public void setAnalyticsEnabled(boolean enable)
  {
    Logger.logDebug(Logger.PLAYBACK, this, enable ? "enable" : "disable");
    // Passes 3 to enableAnalyticsDisplay when enabling and 0 otherwise; failures and exceptions
    // are only logged.
    int bits = enable ? 3 : 0;
    try
    {
      VO_OSMP_RETURN_CODE result = enableAnalyticsDisplay(bits);
      Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
    }
    catch(Exception exception) { Logger.logError(Logger.PLAYBACK, this, exception); }
    Logger.logDebug(Logger.PLAYBACK, this);
  }



  public void setAnalyticsDisplay(int mode)
  {
    numberA.setValue(mode);
    Logger.logDebug(Logger.PLAYBACK, this, numberA);
    // Maps 1, 2 and 3 to the player, source and render display types; any other value selects the
    // null display type.
    VO_OSMP_DISPLAY_TYPE displayType = VO_OSMP_DISPLAY_TYPE.VO_OSMP_DISPLAY_NULL;
    if(1 == mode) { displayType = VO_OSMP_DISPLAY_TYPE.VO_OSMP_DISPLAY_PLAYER; }
    else if(2 == mode) { displayType = VO_OSMP_DISPLAY_TYPE.VO_OSMP_DISPLAY_SOURCE; }
    else if(3 == mode) { displayType = VO_OSMP_DISPLAY_TYPE.VO_OSMP_DISPLAY_RENDER; }
    numberA.setValue(mode);
    Logger.logDebug(Logger.PLAYBACK, numberA, "->", displayType);
    try
    {
      VO_OSMP_RETURN_CODE result = setAnalyticsDisplayType(displayType);
      Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "failed:", result);
    }
    catch(Exception exception) { Logger.logError(Logger.PLAYBACK, this, exception); }
    Logger.logDebug(Logger.PLAYBACK, this);
  }



  public void setDisplayMode(boolean enable, int mode)
  {
    Logger.logEntry(Logger.PLAYBACK, this);
    setAnalyticsEnabled(enable);
    // The display type is applied only when enabling; disabling makes no display-type call.
    if(enable) { setAnalyticsDisplay(mode); }
    Logger.logDebug(Logger.PLAYBACK, this);
  }



  VO_OSMP_RETURN_CODE setUserAgent(String userAgent)
  {
    VO_OSMP_RETURN_CODE result = setHTTPHeader("User-Agent", userAgent);
    Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "setHTTPHeader:", result);
    return(result);
  }



  /**
   * Builds the same verification info that initialize uses, with data flag 1, so load can apply a
   * predefined authorization string after initialization.
   */
  VO_OSMP_RETURN_CODE setDrmVerification(String authData)
  {
    VOOSMPVerificationInfo verificationInfo = new VOOSMPVerificationInfo();
    verificationInfo.setVerificationString(authData);
    verificationInfo.setDataFlag(1);
    VO_OSMP_RETURN_CODE result = setDRMVerificationInfo(verificationInfo);
    Logger.logIf(Logger.PLAYBACK, !PlayerUtils.isSuccess(result), this, "setDRMVerificationInfo:", result);
    return(result);
  }



  /**
   * The short form is the SDK version alone. The full form is "sdk:" plus the SDK version, then
   * "|drm:" plus the DRM vendor version. It returns null if a version query throws, which makes
   * initialize fall back to "Von".
   */
  public String getVersionInfo(boolean full)
  {
    try
    {
      StringBuilder builder = new StringBuilder(64);
      if(full) { builder.append('s').append('d').append('k').append(':'); }
      builder.append(getVersion(VO_OSMP_MODULE_TYPE.VO_OSMP_MODULE_TYPE_SDK));
      if(full) { builder.append('|').append('d').append('r').append('m').append(':'); }
      if(full) { builder.append(getVersion(VO_OSMP_MODULE_TYPE.VO_OSMP_MODULE_TYPE_DRM_VENDOR_A)); }
      return(builder.toString());
    }
    catch(Exception exception) { Logger.logException(Logger.PLAYBACK, exception); }
    return(null);
  }



  /**
   * Callbacks fired synchronously from the event handlers above, on whichever thread calls
   * dispatchEvent. When a session exists, onBufferingChanged fires only for real changes of the
   * session's buffering flags.
   */
  static interface PlaybackListener
  {
    void onOpen();
    void onComplete();

    void onRenderStart(boolean audio);

    void onSeek(long position);

    void onBufferingChanged(boolean audio, boolean start);

    void onMessage(String message, boolean error);

    void onInfo(String message);
    void onError(PlaybackException failure);
  }
}
