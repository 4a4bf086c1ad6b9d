// Stand-in for com.visualon.VOOSMPStreamingDownloaderImpl.VOOSMPStreamingDownloaderImpl (VisualOn
// OSMP streaming downloader, not served): fetches an on-demand HLS stream over HTTP into a folder
// under the given directory (segments as they are, no DRM handling) plus a local playlist naming
// them, reporting open, start (with the local playlist path), progress and end to the listener
// from its worker thread.
package com.visualon.VOOSMPStreamingDownloaderImpl;

import com.visualon.OSMPPlayer.VOCommonPlayerAssetSelection.VOOSMPAssetProperty;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.visualon.OSMPPlayer.VOOSMPVerificationInfo;
import com.visualon.OSMPUtils.HlsPlaylist;
import com.visualon.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderInitParam;
import com.visualon.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderListener;
import com.visualon.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderListener.VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID;
import com.visualon.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderListener.VOOSMPStreamingDownloaderProgressInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
import static com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
import static com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;

public class VOOSMPStreamingDownloaderImpl {
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private volatile VOOSMPStreamingDownloaderListener listener;
	/** Bumped by stop/close/destroy: a running download checks it and gives up. */
	private volatile int generation;
	private volatile HlsPlaylist playlist;
	private volatile String localDir;
	private volatile int selected = -1;
	private volatile long downloaded;
	private volatile long total;

	public VO_OSMP_RETURN_CODE init(VOOSMPStreamingDownloaderListener listener, VOOSMPStreamingDownloaderInitParam param) {
		this.listener = listener;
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

	/** Fetches the playlist of url in the background, then reports OPEN_COMPLETE (or the failure). */
	public VO_OSMP_RETURN_CODE open(final String url, int flags, final String localDir) {
		if (listener == null) return VO_OSMP_ERR_STATUS;
		final int openGeneration = ++generation;
		this.localDir = localDir;
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					playlist = HlsPlaylist.fetch(url, null);
				} catch (IOException | RuntimeException e) {
					event(openGeneration, VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_MANIFEST_FAIL, null);
					return;
				}
				event(openGeneration, VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_OPEN_COMPLETE, null);
			}
		});
		return VO_OSMP_ERR_NONE;
	}

	private void event(int eventGeneration, VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID id, Object param) {
		VOOSMPStreamingDownloaderListener target = listener;
		if (eventGeneration == generation && target != null) target.onVOStreamingDownloaderEvent(id, 0, 0, param);
	}

	public int getVideoCount() {
		HlsPlaylist current = playlist;
		return current == null ? 0 : current.master ? current.variants.size() : 1;
	}

	public VOOSMPAssetProperty getVideoProperty(int index) {
		return playlist.variants.get(index);
	}

	/** -1 (adaptive) downloads the first variant. */
	public VO_OSMP_RETURN_CODE selectVideo(int index) {
		if (index >= getVideoCount()) return VO_OSMP_ERR_ARGUMENT;
		selected = index;
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE commitSelection() {
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE start() {
		final HlsPlaylist opened = playlist;
		if (opened == null) return VO_OSMP_ERR_STATUS;
		final int startGeneration = generation;
		worker.execute(new Runnable() {
			@Override
			public void run() {
				download(startGeneration, opened);
			}
		});
		return VO_OSMP_ERR_NONE;
	}

	private void download(int startGeneration, HlsPlaylist opened) {
		HlsPlaylist media;
		try {
			media = opened.master ? HlsPlaylist.fetch(opened.uris.get(Math.max(selected, 0)), null) : opened;
		} catch (IOException | RuntimeException e) {
			event(startGeneration, VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_MANIFEST_FAIL, null);
			return;
		}
		if (!media.ended) {
			event(startGeneration, VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_LIVE_STREAM_NOT_SUPPORT, null);
			return;
		}
		File folder = new File(localDir, "hls_" + Integer.toHexString(opened.url.hashCode()));
		if (!folder.isDirectory() && !folder.mkdirs()) {
			event(startGeneration, VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_CREATE_FOLDER_FAIL, null);
			return;
		}
		File local = new File(folder, "index.m3u8");
		downloaded = 0;
		total = media.totalDuration();
		event(startGeneration, VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_START_DOWNLOADING, local.getAbsolutePath());
		for (int i = 0; i < media.uris.size(); i++) {
			if (startGeneration != generation) return;
			byte[] data;
			try {
				data = HlsPlaylist.download(media.uris.get(i), null);
			} catch (IOException e) {
				event(startGeneration, VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_CHUNK_FAIL, null);
				return;
			}
			try {
				write(new File(folder, "seg" + i + ".ts"), data);
			} catch (IOException e) {
				event(startGeneration, VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_WRITE_CHUNK_FAIL, null);
				return;
			}
			if (i < media.durations.size()) downloaded += media.durations.get(i);
		}
		try {
			write(local, localPlaylist(media).getBytes(Charset.forName("UTF-8")));
		} catch (IOException e) {
			event(startGeneration, VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_WRITE_MANIFEST_FAIL, null);
			return;
		}
		event(startGeneration, VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_END, local.getAbsolutePath());
	}

	/** The media playlist with each segment line replaced by the local segment file name. */
	private static String localPlaylist(HlsPlaylist media) {
		StringBuilder out = new StringBuilder();
		int segment = 0;
		for (String line : new String(media.data, Charset.forName("UTF-8")).split("\r?\n")) {
			String trimmed = line.trim();
			out.append(!trimmed.isEmpty() && !trimmed.startsWith("#") ? "seg" + segment++ + ".ts" : line).append('\n');
		}
		return out.toString();
	}

	private static void write(File file, byte[] data) throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
	}

	public VOOSMPStreamingDownloaderProgressInfo getDuration() {
		return new VOOSMPStreamingDownloaderProgressInfo(downloaded, total);
	}

	public VO_OSMP_RETURN_CODE stop() {
		generation++;
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE close() {
		generation++;
		playlist = null;
		return VO_OSMP_ERR_NONE;
	}

	public VO_OSMP_RETURN_CODE destroy() {
		close();
		listener = null;
		worker.shutdown();
		return VO_OSMP_ERR_NONE;
	}
}
