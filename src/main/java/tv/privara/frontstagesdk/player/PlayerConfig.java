package tv.privara.frontstagesdk.player;

/**
 * Options of one player, set through BasePlayer.setOptions. The playback values without a default
 * are supplied by each config; title, URLs, timeouts and the saved scaling mode are optional.
 */
public interface PlayerConfig {
    void onLogMessage(String message);
    int getCacheSize();
    String getScalingMode();
    String getSessionId();
    String getPlayerName();
    String getUserAgent();
    String getUniqueId();
    String getDeviceId();
    String getDeviceType();
    int getStartOffset();
    int getEndOffset();

    default String getTitle() { return ""; }
    default String getUrl() { return ""; }
    default String getSubtitleUrl() { return null; }
    default String getReferer() { return ""; }
    /**
     * Zero or less makes BasePlayer use its own default.
     */
    default int getShowTimeout() { return 0; }
    default int getHideTimeout() { return 0; }
    default int getLongTimeout() { return 0; }
    /**
     * Configs that do not keep a scaling mode ignore the value.
     */
    default void setScalingMode(String mode) {}
}
