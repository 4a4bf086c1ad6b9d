/*
 * Queues control calls for one JustPlayer onto the main thread's message queue. Each command packs
 * its arguments into a Message: booleans go in arg1 or arg2 as 1 or 0, and objects go in obj.
 * handleMessage unpacks them and calls the matching private Internal method, which forwards to the
 * player. pause, resume, stop, release and stopPlayback run at once when already on the main
 * thread and are queued otherwise. release and stopPlayback first drop every pending message.
 * Getters and a few setters skip the queue and call the player on the caller's thread.
 */
package tv.privara.frontstagesdk.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.ViewGroup;

import java.util.List;

import tv.privara.frontstagesdk.util.Log;

public final class PlayerHandler extends Handler {
	
	// Log category used for player tracing
	private static final int LOG_PLAYER = 8192;

	/**
	 * These are the values of msg.what that handleMessage switches on; a code posted without a
	 * matching case falls to the default branch and is only logged.
	 */
	private static final int MSG_RESUME_OR_PAUSE_PLAYBACK = 1;
	private static final int MSG_REFRESH_PLAYBACK_URL = 2;
	private static final int MSG_SET_SUBTITLES_TRACK = 3;
	private static final int MSG_SEEK_VIDEO_PREVIEW = 4;
	private static final int MSG_SET_VIDEO_SCALING = 5;
	private static final int MSG_ENABLE_SUBTITLES = 6;
	private static final int MSG_SET_AUDIO_TRACK = 7;
	private static final int MSG_RESUME_PLAYBACK = 8;
	private static final int MSG_PAUSE_PLAYBACK = 9;	
	private static final int MSG_START_PLAYBACK = 10;
	private static final int MSG_CONFIG_CHANGED = 11;
	private static final int MSG_STOP_PLAYBACK = 12;
	private static final int MSG_SEEK_PLAYBACK = 13;
	private static final int MSG_RELEASE = 14;
	private static final int MSG_RESUME = 15;
	private static final int MSG_PAUSE = 16;
	private static final int MSG_STOP = 17;
	private static final int MSG_SEL_VIDEO_QUALITY = 18;
	private static final int MSG_SEL_VIDEO_QUALITY_INDEX = 19;
	private static final int MSG_ONLY_AUDIO_PLAYBACK_UI = 20;
	private static final int MSG_ONLY_AUDIO_PLAYBACK_UI_VISIBILITY = 21;
	private static final int MSG_ENABLE_BUFFERING_SPINNER = 22;
	private static final int MSG_VIDEO_VISIBILITY_CHANGE_STYLE = 23;
	private static final int MSG_ENABLE_ANALYTICS_OSD = 24;
	private static final int MSG_SET_ANALYTICS_OSD_MODE = 25;
	private static final int MSG_SWITCH_NEXT_ANALYTICS_OSD_MODE = 26;

    /**
     * The single player every message acts on, fixed at construction and used by both the queued
     * path and the direct path.
     */
    private final JustPlayer player;

    /**
     * Creates the player through JustPlayer.Factory from the player class and parent view; the
     * constructor is private, so this is the only way to get a handler.
     */
    public static <P extends JustPlayer> PlayerHandler newInstance(Class<P> classPlayerView, ViewGroup parentView) {
        return new PlayerHandler(JustPlayer.Factory.newInstance(classPlayerView, parentView));
    }
    
    private PlayerHandler(JustPlayer player) {
        // Binding to the main looper makes handleMessage, and so every queued player call, run on
        // the UI thread no matter which thread posted the message.
        super(Looper.getMainLooper());
        this.player = player;
    }
    
    private void handleConfigurationChangedInternal(Configuration newConfig) {
    	Log.trace(LOG_PLAYER);
        player.onConfigurationChanged(newConfig);
    }
    
    /**
     * The audio tracks are saved after pausing, in the same order whether this runs directly from
     * pause() or through MSG_PAUSE.
     */
    private void pauseInternal() {
    	Log.sv(LOG_PLAYER);
		player.pause();
		player.saveAudioTracks();
		Log.ev(LOG_PLAYER);
    }
    
    private void playInternal(String url, PlaybackListener playbackListener, long fromUtcSec,
    		boolean forcePlayOnAudioRenderer, boolean forcePlayOnSurfaceViewRenderer) {

        player.play(url, playbackListener, fromUtcSec, forcePlayOnAudioRenderer, forcePlayOnSurfaceViewRenderer);
    }
    
	/**
	 * Pauses only while playing, so a queued pause that arrives after playback is already paused
	 * or stopped does nothing.
	 */
	private void pausePlaybackInternal() {
		if (player.isPlaybackPlaying()) {
			player.pausePlayback();
		}
	}
	
	private void refreshPlaybackUrlInternal(String url) {
		player.refreshPlaybackUrl(url);
	}

	private void releaseInternal() {
		Log.sv(LOG_PLAYER);
		player.release();
		Log.ev(LOG_PLAYER);
	}

	private void resumeInternal() {
		Log.sv(LOG_PLAYER);
		player.resume();
		Log.ev(LOG_PLAYER);
	}
	
	/**
	 * Toggles the player: paused resumes, playing pauses, and any other state, such as not yet
	 * started, is left unchanged.
	 */
	private void resumeOrPausePlaybackInternal() {
		if (player.isPlaybackPaused()) {
			player.resumePlayback();
		} else if (player.isPlaybackPlaying()) {
			player.pausePlayback();
		}
	}

	/**
	 * Resumes only from the paused state, so a resume request before playback has started is
	 * ignored.
	 */
	private void resumePlaybackInternal() {
		if (player.isPlaybackPaused()) {
			player.resumePlayback();
		}
	}
	
	private void seekPlaybackInternal(long positionMsec) {
		Log.trace(LOG_PLAYER);
		player.seekTo(positionMsec);
	}

	private void seekVideoPreviewInternal(long wall_clock_time) {
		Log.trace(LOG_PLAYER);
		player.seekVideoPreview(wall_clock_time);
	}
	
	private void selectVideoQualityIndexInternal(int index) {
	    player.selectVideoQualityIndex(index);
	}
	
	private void selectVideoQualityInternal(PlaybackSession.VideoQuality videoQuality) {
	    player.selectVideoQuality(videoQuality);
	}
	
	private void enableAnalyticsOsdInternal(boolean enable) {
	    player.enableAnalyticsOsd(enable);
	}
	
	private void setAnalyticsOsdModeInternal(int osdMode) {
	    player.setAnalyticsOsdMode(osdMode);
	}
	
	private void setAudioTrackInternal(String audio) {
		player.setAudioLang(audio);
	}

	private void enableSubtitlesInternal(boolean enable) {
		player.setID3SubtitlesEnabled(enable);
	}

	private void setOnlyAudioPlaybackUiInternal(OnlyAudioPlaybackUi onlyAudioPlaybackUi) {
		Log.trace(LOG_PLAYER, onlyAudioPlaybackUi);
		player.setOnlyAudioPlaybackUi(onlyAudioPlaybackUi);
	}
	
	private void setOnlyAudioPlaybackUiVisibilityInternal(boolean visible) {
		Log.trace(LOG_PLAYER);
		player.setOnlyAudioPlaybackUiVisibility(visible);
	}
	
	private void enableBufferingSpinnerInternal(boolean enable) {
		Log.trace(LOG_PLAYER, enable ? "enable" : "disable");
		player.enableBufferingSpinner(enable);
	}

	private void setSubtitlesTrackInternal(String subtitles) {
		player.setSubtitlesLang(subtitles);
	}
	
	private void setVideoScalingInternal(VideoScalingMode videoScalingMode) {
		player.setVideoScalingMode(videoScalingMode);
	}
	
	private void setVideoVisibilityChangeStyleInternal(int style) {
		player.setVideoVisibilityChangeStyle(style);
	}
	
	private void stopInternal() {
		Log.sv(LOG_PLAYER);
		player.stop();
		Log.ev(LOG_PLAYER);
	}

	/**
	 * true selects abortPlayback and false selects stopPlayback; the flag reaches here either
	 * directly or as arg1 == 1 from MSG_STOP_PLAYBACK.
	 */
	private void stopPlaybackInternal(boolean hidePlayerView) {
		Log.sv(LOG_PLAYER);
		if (hidePlayerView) {
			player.abortPlayback();
		} else {
			player.stopPlayback();
		}
		Log.ev(LOG_PLAYER);
	}
    
	/**
	 * Reads player state on the caller's thread rather than through the queue, so it may show
	 * state from before commands that are still queued.
	 */
	public CharSequence dumpPlayerState() {
		return PlayerStateDumper.dump(player);
	}

    /**
     * The boolean is sent as 1 or 0 in arg1 and read back in handleMessage as 1 == msg.arg1.
     */
    public void enableAnalyticsOsd(boolean enable) {
    	obtainMessage(MSG_ENABLE_ANALYTICS_OSD, enable ? 1 : 0, 0).sendToTarget();
    }
    
    public void enableBufferingSpinner(boolean enable) {
    	obtainMessage(MSG_ENABLE_BUFFERING_SPINNER, enable ? 1 : 0, 0).sendToTarget();
    }
    
	public void enableSubtitles(boolean enable) {
		obtainMessage(MSG_ENABLE_SUBTITLES, enable ? 1 : 0, 0).sendToTarget();
	}

	/**
	 * Not queued: enableToast, setMaxVideoDimensions, setPlayerConfigCallback,
	 * setRemoveMediaViewWhenPaused and useBigTimeout call the player on the caller's thread.
	 */
	public void enableToast(boolean enableToast) {
		player.enableToast(enableToast);
	}

	public int getAnalyticsOsdMode() {
	    return player.getAnalyticsOsdMode();
	}
	
	/**
	 * Getters read the player directly, so a value read right after a queued setter, for example
	 * getSelectedOrDefaultAudioCodeISO3 after setAudioTrack, may not reflect that setter yet.
	 */
	public List<String> getAudioTracks() {
		return player.getAudioLangs();
	}

	public final long getBandwidth() {
		return player.getBandwidth();
	}

	public long getCurrentBitrate() {
		return player.getCurrentBitrate();
	}

	public String getDeviceId(Context context) {
		return player.getDeviceId(context);
	}

	public String getSelectedOrDefaultAudioCodeISO3() {
		return player.getSelectedAudioLang();
	}

	public String getSelectedSubtitleCodeISO3() {
		return player.getSelectedSubtitlesLang();
	}

	public List<String> getSubtitlesTracks() {
		return player.getSubtitlesLangs();
	}

	public PlaybackSession.Timeline getTimeline() {
		return player.getTimeline();
	}

	public long getUTCPosition() {
	    return player.getUTCPosition();
	}
	
	public List<PlaybackSession.VideoQuality> getVideoQualities() {
	    return player.getVideoQualities();
	}

	public VideoScalingMode getVideoScalingMode() {
		return player.getVideoScalingMode();
	}

	public void handleConfigurationChanged(Configuration newConfig) {
		Log.trace(LOG_PLAYER);
		obtainMessage(MSG_CONFIG_CHANGED, newConfig).sendToTarget();
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs on the main thread for each queued message, and the unpacking must match how the
		// public method packed it: obj holds a boxed Long for the two seek codes, and arg1 holds
		// the int for the quality-index, OSD-mode and visibility-style codes.
		switch (msg.what) {
		case MSG_RESUME_OR_PAUSE_PLAYBACK:
			resumeOrPausePlaybackInternal();
			break;

		case MSG_PAUSE_PLAYBACK:
			pausePlaybackInternal();
			break;

		case MSG_RESUME_PLAYBACK:
			resumePlaybackInternal();
			break;

		case MSG_PAUSE:
			pauseInternal();
			break;
			
		case MSG_REFRESH_PLAYBACK_URL:			
			refreshPlaybackUrlInternal((String)msg.obj);
			break;

		case MSG_SEEK_PLAYBACK:
			seekPlaybackInternal(((Long)msg.obj).longValue());

			break;

		case MSG_RELEASE:
			releaseInternal();
			break;

		case MSG_RESUME:
			resumeInternal();
			break;

		case MSG_SEEK_VIDEO_PREVIEW:
			seekVideoPreviewInternal(((Long)msg.obj));
			break;

		case MSG_SET_SUBTITLES_TRACK:
			setSubtitlesTrackInternal((String)msg.obj);
			break;

	    case MSG_SEL_VIDEO_QUALITY:
	        selectVideoQualityInternal((PlaybackSession.VideoQuality)msg.obj);
	        break;
	        
	    case MSG_SEL_VIDEO_QUALITY_INDEX:
	        selectVideoQualityIndexInternal(msg.arg1);
	        break;
	        
		case MSG_SET_VIDEO_SCALING:
			setVideoScalingInternal((VideoScalingMode)msg.obj);
			break;

		case MSG_STOP_PLAYBACK:
			stopPlaybackInternal(msg.arg1 == 1);
			break;

		case MSG_ENABLE_SUBTITLES:
			enableSubtitlesInternal(msg.arg1 == 1);
			break;

		case MSG_SET_AUDIO_TRACK:
			setAudioTrackInternal((String)msg.obj);
			break;

		case MSG_START_PLAYBACK:
			// obj is Pair(Pair(url, listener), fromUtcSec) as built by play; arg2 carries
			// forcePlayOnAudioRenderer and arg1 carries forcePlayOnSurfaceViewRenderer, the
			// reverse of the parameter order.
			Pair<Pair<String, PlaybackListener>, Long> playbackPair = (Pair<Pair<String, PlaybackListener>, Long>)msg.obj;
			playInternal(playbackPair.first.first, playbackPair.first.second, playbackPair.second,
					msg.arg2 == 1, msg.arg1 == 1);
			break;

		case MSG_CONFIG_CHANGED:
			handleConfigurationChangedInternal((Configuration)msg.obj);
			break;

		case MSG_STOP:
			stopInternal();
			break;

		case MSG_ONLY_AUDIO_PLAYBACK_UI:
			setOnlyAudioPlaybackUiInternal((OnlyAudioPlaybackUi)msg.obj);
			break;

		case MSG_ONLY_AUDIO_PLAYBACK_UI_VISIBILITY:
			setOnlyAudioPlaybackUiVisibilityInternal(1 == msg.arg1);
			break;

		case MSG_ENABLE_BUFFERING_SPINNER:
			enableBufferingSpinnerInternal(1 == msg.arg1);
			break;

		case MSG_VIDEO_VISIBILITY_CHANGE_STYLE:
			setVideoVisibilityChangeStyleInternal(msg.arg1);
			break;

		case MSG_ENABLE_ANALYTICS_OSD:
		    enableAnalyticsOsdInternal(1 == msg.arg1);
		    break;

		case MSG_SET_ANALYTICS_OSD_MODE:
		    setAnalyticsOsdModeInternal(msg.arg1);
		    break;
		    
		case MSG_SWITCH_NEXT_ANALYTICS_OSD_MODE:
		    switchNextAnalyticsOsdModeInternal();
		    break;
		    
		default:
			// An unknown code only writes an error log line; no player call is made.
			Log.e(LOG_PLAYER);
			break;
		}//switch
	}

	public boolean isAnalyticsOsdEnabled() {
	    return player.isAnalyticsOsdEnabled();
	}

	public boolean isAudioBuffering() {
	    return player.isAudioBuffering();
	}
	
	public boolean isFeatureSupported(int featureId) {
		return player.isFeatureSupported(featureId);
	}

	public boolean isID3SubtitlesEnabled() {
		return player.isID3SubtitlesEnabled();
	}

	public boolean isPlaybackLive() {
		return player.isLive();
	}

	public boolean isPlaybackPaused() {
		return player.isPlaybackPaused();
	}

	public boolean isPlaybackPlaying() {
		return player.isPlaybackPlaying();
	}

	public boolean isPlaybackStarted() {
		return player.isPlaybackStarted();
	}
	
	public boolean isPlayerSuspended() {
		return player.isSuspended();
	}

	public boolean isRendererStarted() {
		return player.isRendererStarted();
	}
	
	public boolean isVideoBuffering() {
		return player.isVideoBuffering();
	}
	
	public boolean isVideoPreviewable() {
		return player.isVideoPreviewable();
	}

	public void pause() {
		// Compares the looper's thread with the current one: on the main thread the pause is done
		// before pause() returns; on any other thread it is queued behind messages already posted.
		if (getLooper().getThread() == Thread.currentThread()) {
			pauseInternal();
		} else {
			obtainMessage(MSG_PAUSE).sendToTarget();
		}
	}

	public void pausePlayback() {
		obtainMessage(MSG_PAUSE_PLAYBACK).sendToTarget();
	}

	public void play(String url, PlaybackListener playbackListener, long fromUtcSec,
			boolean forcePlayOnAudioRenderer, boolean forcePlayOnSurfaceViewRenderer) {

		// For example, play(url, listener, 0, true, false) posts arg1 = 0 and arg2 = 1, and
		// handleMessage maps these back to false for the surface-view flag and true for the
		// audio-renderer flag.
		obtainMessage(MSG_START_PLAYBACK, forcePlayOnSurfaceViewRenderer  ? 1 : 0,
				forcePlayOnAudioRenderer ? 1 : 0, Pair.create(Pair.create(url,
				playbackListener), Long.valueOf(fromUtcSec))).sendToTarget();
	}

	public void refreshPlaybackUrl(String newUrl) {
		obtainMessage(MSG_REFRESH_PLAYBACK_URL, newUrl).sendToTarget();
	}

	public void release() {
		// Every queued message and callback is removed first, so commands posted earlier are
		// dropped rather than run against a released player.
		removeCallbacksAndMessages(null);

		// On a non-main thread the release itself is queued after the clear, so it is the only
		// pending message at that moment.
		if (getLooper().getThread() == Thread.currentThread()) {
			releaseInternal();
		} else {
			obtainMessage(MSG_RELEASE).sendToTarget();
		}
	}

	public void resume() {
		if (getLooper().getThread() == Thread.currentThread()) {
			resumeInternal();
		} else {
			obtainMessage(MSG_RESUME).sendToTarget();
		}
	}

	public void resumeOrPausePlayback() {
		obtainMessage(MSG_RESUME_OR_PAUSE_PLAYBACK).sendToTarget();
	}
	
	public void resumePlayback() {
		obtainMessage(MSG_RESUME_PLAYBACK).sendToTarget();
	}

	public void seekPlayback(long positionMsec) {
		Log.trace(LOG_PLAYER);
		// positionMsec is autoboxed to a Long in obj and unboxed again in the MSG_SEEK_PLAYBACK
		// case.
		obtainMessage(MSG_SEEK_PLAYBACK, positionMsec).sendToTarget();
	}

	public void seekVideoPreview(long wall_clock_time) {
		Log.trace(LOG_PLAYER);
		obtainMessage(MSG_SEEK_VIDEO_PREVIEW, wall_clock_time).sendToTarget();
	}
	
	public void selectVideoQuality(PlaybackSession.VideoQuality videoQuality) {
	    obtainMessage(MSG_SEL_VIDEO_QUALITY, videoQuality).sendToTarget();
	}
	
	public void selectVideoQualityIndex(int index) {
	    obtainMessage(MSG_SEL_VIDEO_QUALITY_INDEX, index, 0).sendToTarget();
	}
	
	public void setAnalyticsOsdMode(int osdMode) {
	    obtainMessage(MSG_SET_ANALYTICS_OSD_MODE, osdMode, 0).sendToTarget();
	}
	
	public void setAudioTrack(String audioTrack) {
		obtainMessage(MSG_SET_AUDIO_TRACK, audioTrack).sendToTarget();
	}

	public void setMaxVideoDimensions(int maxWidth, int maxHeight) {
		player.setMaxVideoDimensions(maxWidth, maxHeight);
	}

	public void setOnlyAudioPlaybackUi(OnlyAudioPlaybackUi onlyAudioPlaybackUi) {
		obtainMessage(MSG_ONLY_AUDIO_PLAYBACK_UI, onlyAudioPlaybackUi).sendToTarget();
	}
	
	public void setOnlyAudioPlaybackUiVisibility(boolean visible) {
		obtainMessage(MSG_ONLY_AUDIO_PLAYBACK_UI_VISIBILITY, visible ? 1 : 0, 0).sendToTarget();
	}
	
	public void setPlayerConfigCallback(PlayerConfigCallback callback) {
		player.setConfigCallback(callback);
	}

	public void setRemoveMediaViewWhenPaused(boolean removeMediaViewWhenPaused) {
		player.setRemoveMediaViewWhenPaused(removeMediaViewWhenPaused);
	}

	public void setSubtitlesTrack(String subtitles) {
		obtainMessage(MSG_SET_SUBTITLES_TRACK, subtitles).sendToTarget();
	}

	public void setVideoScaling(VideoScalingMode videoScalingMode) {
		obtainMessage(MSG_SET_VIDEO_SCALING, videoScalingMode).sendToTarget();
	}

	public void setVideoVisibilityChangeStyle(int style) {
		obtainMessage(MSG_VIDEO_VISIBILITY_CHANGE_STYLE, style, 0).sendToTarget();
	}

	public void stop() {
		if (getLooper().getThread() == Thread.currentThread()) {
			stopInternal();
		} else {
			obtainMessage(MSG_STOP).sendToTarget();;
		}
	}

	public void stopPlayback(boolean hidePlayerView) {
		// Clears all pending work first, so a play or seek queued earlier cannot restart playback
		// after this stop; those earlier commands are discarded.
		removeCallbacksAndMessages(null);

		if (getLooper().getThread() == Thread.currentThread()) {
			stopPlaybackInternal(hidePlayerView);
		} else {
			// The flag is sent as 1 or 0 in arg1 and decoded as arg1 == 1 in handleMessage.
			obtainMessage(MSG_STOP_PLAYBACK, hidePlayerView ? 1 : 0, 0).sendToTarget();
		}
	}

	public void switchNextAnalyticsOsdMode() {
	    obtainMessage(MSG_SWITCH_NEXT_ANALYTICS_OSD_MODE).sendToTarget();
	}
	
	// Cycles the OSD mode 3 -> 2 -> 1 -> 0 -> 3
	public void switchNextAnalyticsOsdModeInternal() {
	    int mode = player.getAnalyticsOsdMode();
	    switch (mode) {
	    case 1:
	        player.setAnalyticsOsdMode(0);
	        break;
	        
	    case 2:        
	        player.setAnalyticsOsdMode(1);
	        break;
	                    
	    case 3:        
	        player.setAnalyticsOsdMode(2);
	        break;
	        
	    // Mode 0 and any value outside 1 to 3, such as 7 or -1, all land here and become 3.
	    default:
	        player.setAnalyticsOsdMode(3);
	        break;
	    }       
	}
	
	public void useBigTimeout(boolean bigTimeout) {
		player.useBigTimeout(bigTimeout);
	}

}
