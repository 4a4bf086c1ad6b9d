// Stand-in for com.visualon.OSMPUtils.voOSChunkInfo (VisualOn OSMP player SDK, not served): a media
// chunk about to be downloaded, reported with the chunk-begin event.
package com.visualon.OSMPUtils;

public class voOSChunkInfo {
	private final String url;

	public voOSChunkInfo(String url) {
		this.url = url;
	}

	public String Url() {
		return url;
	}
}
