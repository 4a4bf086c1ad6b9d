// Stand-in for com.visualon.OSMPPlayer.VOCommonPlayerAssetSelection (VisualOn OSMP player SDK, not
// served): the track queries of a player or downloader.
package com.visualon.OSMPPlayer;

public interface VOCommonPlayerAssetSelection {
	int getVideoCount();

	int getAudioCount();

	boolean isVideoAvailable(int index);

	boolean isAudioAvailable(int index);

	VOOSMPAssetProperty getVideoProperty(int index);

	VOOSMPAssetIndex getPlayingAsset();

	/** Key/value pairs describing one track ("bitrate", "width", "height"). */
	interface VOOSMPAssetProperty {
		int getPropertyCount();

		String getKey(int index);

		Object getValue(int index);
	}

	interface VOOSMPAssetIndex {
		int getVideoIndex();
	}
}
