package tv.privara.frontstagesdk.cache.vod.services.analytics;

/**
 * Playback statistics a VOD service wants of one viewing of its content.
 */
public interface VodServiceAnalytics {

    void onVideoPrepared(boolean isSuccessful);

    /**
     * Called on every frame while the content plays.
     */
    void onAct();

    void onBufferingStarted();

    void onBufferingStopped();

    void onHandleErrorCodes(String errorType, int errorCode, int errorExtra);
}
