// Stand-in for com.visualon.OSMPPlayer.VOOSMPPlaylistData (VisualOn OSMP player SDK, not served): a
// downloaded playlist, reported with the playlist-downloaded event.
package com.visualon.OSMPPlayer;

public class VOOSMPPlaylistData {
	private final String url;
	private final byte[] data;
	private final VOOSMPType.VO_OSMP_SRC_PLAYLIST_TYPE type;

	public VOOSMPPlaylistData(String url, byte[] data, VOOSMPType.VO_OSMP_SRC_PLAYLIST_TYPE type) {
		this.url = url;
		this.data = data;
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public byte[] getData() {
		return data;
	}

	public VOOSMPType.VO_OSMP_SRC_PLAYLIST_TYPE getPlaylistType() {
		return type;
	}
}
