// Stand-in for com.visualon.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderInitParam (VisualOn
// OSMP streaming downloader, not served).
package com.visualon.VOOSMPStreamingDownloader;

import android.content.Context;

public class VOOSMPStreamingDownloaderInitParam {
	private Context context;
	private String libraryPath;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setLibraryPath(String libraryPath) {
		this.libraryPath = libraryPath;
	}
}
