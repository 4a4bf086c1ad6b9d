// Stand-in for com.visualon.OSMPPlayer.VOOSMPInitParam (VisualOn OSMP player SDK, not served).
package com.visualon.OSMPPlayer;

import android.content.Context;

public class VOOSMPInitParam {
	private Context context;
	private String libraryPath;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setLibraryPath(String libraryPath) {
		this.libraryPath = libraryPath;
	}

	public Context getContext() {
		return context;
	}
}
