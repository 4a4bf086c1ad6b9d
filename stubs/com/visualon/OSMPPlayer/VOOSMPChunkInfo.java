// Stand-in for com.visualon.OSMPPlayer.VOOSMPChunkInfo (VisualOn OSMP player SDK, not served): a
// downloaded media chunk, reported with the chunk-downloaded event.
package com.visualon.OSMPPlayer;

public class VOOSMPChunkInfo {
	private final long downloadSize;

	public VOOSMPChunkInfo(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public long getDownloadSize() {
		return downloadSize;
	}
}
