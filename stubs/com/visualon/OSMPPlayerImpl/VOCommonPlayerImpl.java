// Stand-in for com.visualon.OSMPPlayerImpl.VOCommonPlayerImpl (VisualOn OSMP player SDK, not
// served). It decodes and renders nothing: it keeps the player's state (open, play, pause, stop,
// suspend, seek, mute, position against the wall clock, duration and tracks read from the HLS
// playlist it fetches) and calls the event listener on the main thread as the SDK reports those steps.
package com.visualon.OSMPPlayerImpl;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;

import com.visualon.OSMPPlayer.VOCommonPlayer;
import com.visualon.OSMPPlayer.VOCommonPlayerListener;
import com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID;
import com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT;
import com.visualon.OSMPPlayer.VOOSMPInitParam;
import com.visualon.OSMPPlayer.VOOSMPOpenParam;
import com.visualon.OSMPPlayer.VOOSMPPlaylistData;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_ASPECT_RATIO;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_DISPLAY_TYPE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_MODULE_TYPE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_PLAYER_ENGINE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RENDER_TYPE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FLAG;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_PLAYLIST_TYPE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_STATUS;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_ZOOM_MODE;
import com.visualon.OSMPPlayer.VOOSMPVerificationInfo;
import com.visualon.OSMPUtils.HlsPlaylist;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
import static com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
import static com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;

public class VOCommonPlayerImpl implements VOCommonPlayer {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<String, String> headers = new HashMap<>();
	private VOCommonPlayerListener listener;
	private boolean initialized;
	private VO_OSMP_STATUS status = VO_OSMP_STATUS.VO_OSMP_STATUS_INITIALIZING;
	/** Bumped by close/destroy so that events of an earlier source are dropped. */
	private int generation;
	private String url;
	private HlsPlaylist master;
	private HlsPlaylist media;
	private int videoIndex;
	private int initialBitrate;
	private boolean rendered;
	private boolean resumePlaying;
	private long basePosition;
	private long playingSince;
	private boolean muted;
	private final Runnable completion = new Runnable() {
		@Override
		public void run() {
			basePosition = getDuration();
			status = VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED;
			fire(generation, VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_PLAY_COMPLETE, 0, 0, null);
		}
	};

	public VO_OSMP_RETURN_CODE init(VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam param) {
		initialized = true;
		status = VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED;
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE destroy() {
		close();
		listener = null;
		initialized = false;
		status = VO_OSMP_STATUS.VO_OSMP_STATUS_INITIALIZING;
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener) {
		this.listener = listener;
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setHTTPHeader(String name, String value) {
		headers.put(name, value);
		return VO_OSMP_ERR_NONE;
	}

	public String getVersion(VO_OSMP_MODULE_TYPE module) {
		return "stand-in";
	}

	/** Opens asynchronously: fetches the playlist, reports it and then the end of the open. */
	public VO_OSMP_RETURN_CODE open(final String url, VO_OSMP_SRC_FLAG flags, VO_OSMP_SRC_FORMAT format, VOOSMPOpenParam param) {
		if (!initialized || url == null) return initialized ? VO_OSMP_ERR_ARGUMENT : VO_OSMP_ERR_STATUS;
		close();
		this.url = url;
		status = VO_OSMP_STATUS.VO_OSMP_STATUS_LOADING;
		final int openGeneration = generation;
		final Map<String, String> requestHeaders = new HashMap<>(headers);
		new Thread("VOCommonPlayerImpl.open") {
			@Override
			public void run() {
				try {
					HlsPlaylist first = HlsPlaylist.fetch(url, requestHeaders);
					int index = first.master ? pickVariant(first) : 0;
					HlsPlaylist second = first.master ? HlsPlaylist.fetch(first.uris.get(index), requestHeaders) : first;
					opened(openGeneration, first, second, index);
				} catch (IOException | RuntimeException e) {
					fire(openGeneration, VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_CONNECTION_FAIL, 0, 0, null);
				}
			}
		}.start();
		return VO_OSMP_ERR_NONE;
	}

	private int pickVariant(HlsPlaylist playlist) {
		int best = 0;
		long bestBitrate = -1;
		for (int i = 0; i < playlist.variants.size(); i++) {
			long bitrate = bitrateOf(playlist, i);
			if (bitrate > bestBitrate && (initialBitrate <= 0 || bitrate <= initialBitrate || bestBitrate < 0)) {
				best = i;
				bestBitrate = bitrate;
			}
		}
		return best;
	}

	private static long bitrateOf(HlsPlaylist playlist, int index) {
		VOOSMPAssetProperty property = playlist.variants.get(index);
		for (int k = 0; k < property.getPropertyCount(); k++) {
			if ("bitrate".equals(property.getKey(k))) return Long.parseLong(((String) property.getValue(k)).replace("bps", ""));
		}
		return 0;
	}

	private void opened(final int openGeneration, final HlsPlaylist first, final HlsPlaylist second, final int index) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (openGeneration != generation) return;
				master = first.master ? first : null;
				media = second;
				videoIndex = index;
				status = VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED;
				if (master != null) {
					VOOSMPPlaylistData data = new VOOSMPPlaylistData(master.url, Base64.encode(master.data, Base64.DEFAULT),
							VO_OSMP_SRC_PLAYLIST_TYPE.VO_OSMP_SRC_HLS_MASTER_PLAYLIST);
					fire(openGeneration, VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO,
							VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_PLAYLIST_DOWNLOADOK.getValue(), 0, data);
				}
				fire(openGeneration, VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED, VO_OSMP_ERR_NONE.getValue(), 0, null);
			}
		});
	}

	private void fire(final int eventGeneration, final VO_OSMP_CB_EVENT_ID id, final int param1, final int param2, final Object obj) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (eventGeneration == generation && listener != null) listener.onVOEvent(id, param1, param2, obj);
			}
		});
	}

	public VO_OSMP_RETURN_CODE close() {
		stopClock();
		generation++;
		url = null;
		master = null;
		media = null;
		rendered = false;
		resumePlaying = false;
		basePosition = 0;
		if (initialized) status = VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED;
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE start() {
		if (media == null) return VO_OSMP_ERR_STATUS;
		if (status == VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) return VO_OSMP_ERR_NONE;
		status = VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING;
		playingSince = SystemClock.elapsedRealtime();
		if (media.ended) main.postDelayed(completion, Math.max(0, getDuration() - basePosition));
		if (!rendered) {
			rendered = true;
			VOOSMPAssetProperty property = master != null ? master.variants.get(videoIndex) : null;
			int width = intProperty(property, "width"), height = intProperty(property, "height");
			if (width > 0 && height > 0) fire(generation, VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_SIZE_CHANGED, width, height, null);
		}
		// each start (a resume after a pause too) starts rendering again
		fire(generation, VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_AUDIO_RENDER_START, 0, 0, null);
		fire(generation, VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_RENDER_START, 0, 0, null);
		return VO_OSMP_ERR_NONE;
	}

	private static int intProperty(VOOSMPAssetProperty property, String key) {
		for (int k = 0; property != null && k < property.getPropertyCount(); k++) {
			if (key.equals(property.getKey(k))) return Integer.parseInt((String) property.getValue(k));
		}
		return 0;
	}

	public VO_OSMP_RETURN_CODE pause() {
		if (status == VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
			stopClock();
			status = VO_OSMP_STATUS.VO_OSMP_STATUS_PAUSED;
		}
		return status == VO_OSMP_STATUS.VO_OSMP_STATUS_PAUSED ? VO_OSMP_ERR_NONE : VO_OSMP_ERR_STATUS;
	}

	public VO_OSMP_RETURN_CODE stop() {
		if (media == null) return VO_OSMP_ERR_STATUS;
		stopClock();
		basePosition = 0;
		status = VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED;
		return VO_OSMP_ERR_NONE;
	}

	/** Keeps the position reached and stops the clock and the pending completion. */
	private void stopClock() {
		main.removeCallbacks(completion);
		if (status == VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) basePosition = getPosition();
	}

	public VO_OSMP_RETURN_CODE mute() {
		muted = true;
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE unmute() {
		muted = false;
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE suspend(boolean keepAudio) {
		resumePlaying = status == VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING;
		if (resumePlaying) pause();
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE resume(Object view) {
		if (resumePlaying) {
			resumePlaying = false;
			return start();
		}
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_STATUS getPlayerStatus() {
		return status;
	}

	public boolean isLiveStreaming() {
		return media != null && !media.ended;
	}

	/** Total length in ms of an on-demand stream; 0 for a live one or before the open has finished. */
	public long getDuration() {
		return media != null && media.ended ? media.totalDuration() : 0;
	}

	public long getPosition() {
		long position = basePosition;
		if (status == VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) position += SystemClock.elapsedRealtime() - playingSince;
		return media != null && media.ended ? Math.min(position, getDuration()) : position;
	}

	public long getMinPosition() {
		return isLiveStreaming() ? Math.max(0, getPosition() - media.totalDuration()) : 0;
	}

	public long getMaxPosition() {
		return isLiveStreaming() ? getPosition() : getDuration();
	}

	/** Wall-clock time of the position shown: now for a live stream. */
	public long getUTCPosition() {
		return isLiveStreaming() ? System.currentTimeMillis() : getPosition();
	}

	public long setPosition(long position) {
		if (media == null) return -1;
		position = Math.max(getMinPosition(), Math.min(position, getMaxPosition()));
		main.removeCallbacks(completion);
		basePosition = position;
		if (status == VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
			playingSince = SystemClock.elapsedRealtime();
			if (media.ended) main.postDelayed(completion, getDuration() - position);
		}
		fire(generation, VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_SEEK_COMPLETE, (int) position, VO_OSMP_ERR_NONE.getValue(), null);
		// playing on, the picture of the new position starts rendering
		if (status == VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) fire(generation, VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_RENDER_START, 0, 0, null);
		return position;
	}

	@Override
	public int getVideoCount() {
		return master != null ? master.variants.size() : media != null ? 1 : 0;
	}

	@Override
	public int getAudioCount() {
		return media != null ? 1 : 0;
	}

	@Override
	public boolean isVideoAvailable(int index) {
		return index >= 0 && index < getVideoCount();
	}

	@Override
	public boolean isAudioAvailable(int index) {
		return index >= 0 && index < getAudioCount();
	}

	@Override
	public VOOSMPAssetProperty getVideoProperty(int index) {
		if (master != null) return master.variants.get(index);
		return new VOOSMPAssetProperty() {
			@Override
			public int getPropertyCount() {
				return 0;
			}

			@Override
			public String getKey(int i) {
				throw new IndexOutOfBoundsException();
			}

			@Override
			public Object getValue(int i) {
				throw new IndexOutOfBoundsException();
			}
		};
	}

	@Override
	public VOOSMPAssetIndex getPlayingAsset() {
		final int index = media != null ? videoIndex : -1;
		return new VOOSMPAssetIndex() {
			@Override
			public int getVideoIndex() {
				return index;
			}
		};
	}

	public VO_OSMP_RETURN_CODE selectAudio(int index) {
		return isAudioAvailable(index) ? VO_OSMP_ERR_NONE : VO_OSMP_ERR_ARGUMENT;
	}

	public VO_OSMP_RETURN_CODE commitSelection() {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE clearSelection() {
		return VO_OSMP_ERR_NONE;
	}

	public boolean isThumbnailAvailable() {
		return false;
	}

	public VO_OSMP_RETURN_CODE setInitialBitrate(int bitrate) {
		initialBitrate = bitrate;
		return VO_OSMP_ERR_NONE;
	}

	// Settings of the decoder, renderer, DRM and analytics: accepted; the stand-in has none of these.

	public VO_OSMP_RETURN_CODE setView(View view) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setViewSize(int width, int height) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setSurfaceChangeFinished() {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setZoomMode(VO_OSMP_ZOOM_MODE mode, Rect rect) {
		return mode != null ? VO_OSMP_ERR_NONE : VO_OSMP_ERR_ARGUMENT;
	}

	public VO_OSMP_RETURN_CODE setVideoAspectRatio(VO_OSMP_ASPECT_RATIO ratio) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setRenderType(VO_OSMP_RENDER_TYPE type) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setBitrateThreshold(int maxBitrate, int minBitrate) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setMaxBufferingTime(int time) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setInitialBufferingTime(int time) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setPlaybackBufferingTime(int time) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE enableVOAdaptivePlayback(boolean enable) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE enableDeblock(boolean enable) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE enableCPUAdaptation(boolean enable) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setDeviceCapabilityByFile(String fileName) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setLicenseContent(byte[] license) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setDRMLibrary(String libraryName, String apiName) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setDRMFilePath(String path) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setDRMVerificationInfo(VOOSMPVerificationInfo info) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE enableAnalyticsDisplay(int bits) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setAnalyticsDisplayType(VO_OSMP_DISPLAY_TYPE type) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE enableAnalyticsAgent(boolean enable) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE setAnalyticsAgentAppID(String appId) {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE enableAnalyticsFoundation(boolean enable) {
		return VO_OSMP_ERR_NONE;
	}
}
