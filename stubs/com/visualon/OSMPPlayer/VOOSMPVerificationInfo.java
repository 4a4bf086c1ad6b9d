// Stand-in for com.visualon.OSMPPlayer.VOOSMPVerificationInfo (VisualOn OSMP player SDK, not
// served): the DRM verification data handed to the player or downloader.
package com.visualon.OSMPPlayer;

public class VOOSMPVerificationInfo {
	private String verificationString;
	private int dataFlag;

	public void setVerificationString(String verificationString) {
		this.verificationString = verificationString;
	}

	public void setDataFlag(int dataFlag) {
		this.dataFlag = dataFlag;
	}
}
