// Stand-in for com.visualon.OSMPPlayer.VOOSMPThumbnail (VisualOn OSMP player SDK, not served): an
// encoded preview frame at a stream position.
package com.visualon.OSMPPlayer;

public class VOOSMPThumbnail {
	private final int timestamp;
	private final byte[] data;

	public VOOSMPThumbnail(int timestamp, byte[] data) {
		this.timestamp = timestamp;
		this.data = data;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public int getDataSize() {
		return data.length;
	}

	public byte[] getThumbnailData() {
		return data;
	}
}
