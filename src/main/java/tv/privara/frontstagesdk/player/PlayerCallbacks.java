package tv.privara.frontstagesdk.player;

interface PlayerCallbacks {
  interface Listener {
    /**
     * Receives a player event tagged with the player id and the slot id.
     */
    void onEvent(String playerId, long slotId, long eventId, long eventParam);
  }
}
