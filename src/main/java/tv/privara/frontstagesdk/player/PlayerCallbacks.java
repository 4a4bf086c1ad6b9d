package tv.privara.frontstagesdk.player;

import com.visualon.OSMPPlayer.VOOSMPChunkInfo;
import com.visualon.OSMPUtils.voOSChunkInfo;

interface PlayerCallbacks {
  /**
   * A media chunk finished loading.
   */
  void onChunkLoaded(VOOSMPChunkInfo chunkInfo);

  /**
   * A media chunk started loading.
   */
  void onChunkStarted(voOSChunkInfo chunkInfo);

  interface Listener {
    /**
     * Receives a loaded chunk's url, load time, downloaded size and bitrate estimate.
     */
    void onEvent(String url, long elapsedMs, long downloadedBytes, long bitrateBps);
  }
}
