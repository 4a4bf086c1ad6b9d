// Stand-in for com.visualon.OSMPPlayer.VOOSMPOpenParam (VisualOn OSMP player SDK, not served).
package com.visualon.OSMPPlayer;

public class VOOSMPOpenParam {
	private int decoderType;

	public void setDecoderType(int decoderType) {
		this.decoderType = decoderType;
	}

	@Override
	public String toString() {
		return "VOOSMPOpenParam[decoders:0x" + Integer.toHexString(decoderType) + "]";
	}
}
