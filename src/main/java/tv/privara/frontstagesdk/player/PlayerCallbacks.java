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
     * Receives a player event tagged with the player id and the slot id.
     */
    void onEvent(String playerId, long slotId, long eventId, long eventParam);
  }
}
