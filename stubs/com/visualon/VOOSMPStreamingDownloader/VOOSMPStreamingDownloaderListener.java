// Stand-in for com.visualon.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderListener (VisualOn
// OSMP streaming downloader, not served): the downloader's event callback, its events (numbers are
// the stand-in's own) and its progress report.
package com.visualon.VOOSMPStreamingDownloader;

import com.visualon.OSMPPlayer.VOOSMPType;

public interface VOOSMPStreamingDownloaderListener {
	VOOSMPType.VO_OSMP_RETURN_CODE onVOStreamingDownloaderEvent(VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID id, int param1, int param2, Object param3);

	enum VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID {
		VO_OSMP_CB_STREAMING_DOWNLOADER_OPEN_COMPLETE, VO_OSMP_CB_STREAMING_DOWNLOADER_START_DOWNLOADING,
		VO_OSMP_CB_STREAMING_DOWNLOADER_END, VO_OSMP_CB_STREAMING_DOWNLOADER_DRM_KEY_READY,
		VO_OSMP_CB_STREAMING_DOWNLOADER_DRM_FAIL, VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_MANIFEST_FAIL,
		VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_CHUNK_FAIL, VO_OSMP_CB_STREAMING_DOWNLOADER_WRITE_MANIFEST_FAIL,
		VO_OSMP_CB_STREAMING_DOWNLOADER_WRITE_CHUNK_FAIL, VO_OSMP_CB_STREAMING_DOWNLOADER_GENERATE_MANIFEST_FAIL,
		VO_OSMP_CB_STREAMING_DOWNLOADER_CREATE_FOLDER_FAIL, VO_OSMP_CB_STREAMING_DOWNLOADER_DISK_FULL,
		VO_OSMP_CB_STREAMING_DOWNLOADER_CHECK_STATUS_FAIL, VO_OSMP_CB_STREAMING_DOWNLOADER_SWITCH_STATUS_FAIL,
		VO_OSMP_CB_STREAMING_DOWNLOADER_INIT_IO_FAIL, VO_OSMP_CB_STREAMING_DOWNLOADER_LISENCE_CHECK_FAIL,
		VO_OSMP_CB_STREAMING_DOWNLOADER_LIVE_STREAM_NOT_SUPPORT, VO_OSMP_CB_STREAMING_DOWNLOADER_LOCAL_STREAM_NOT_SUPPORT,
		VO_OSMP_CB_STREAMING_DOWNLOADER_LOCAL_PLAYLIST_INIT_FAIL, VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID_UNDEFINED;

		public int getValue() {
			return ordinal() + 1;
		}
	}

	/** Downloaded and total length of the stream, in milliseconds. */
	final class VOOSMPStreamingDownloaderProgressInfo {
		private final long downloaded;
		private final long total;

		public VOOSMPStreamingDownloaderProgressInfo(long downloaded, long total) {
			this.downloaded = downloaded;
			this.total = total;
		}

		public long getDownloadedStreamDuration() {
			return downloaded;
		}

		public long getTotalStreamDuration() {
			return total;
		}
	}
}
