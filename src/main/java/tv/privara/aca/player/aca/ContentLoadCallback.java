/*
 * Receives the outcome of ContentItem.load for a single load call and either opens the media on
 * the BasePlayer or reports a playback error through the player's playbackCallbacks. It carries
 * the start position, autostart and UI flags from that load call to openMedia.
 */
package tv.privara.aca.player.aca;

import android.text.TextUtils;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;
import tv.privara.aca.player.aca.content.ContentItem;

class ContentLoadCallback implements ContentItem.ContentItemListener {

    final AcaPlayer player;
    final long startPosition;
    final boolean autoStart;
    final boolean useDefaultUi;

    ContentLoadCallback(AcaPlayer player, long startPosition, boolean autoStart, boolean useDefaultUi) {
        this.player = player;
        this.startPosition = startPosition;
        this.autoStart = autoStart;
        this.useDefaultUi = useDefaultUi;
    }

    @Override
    public void onLoaded(ContentItem content) {
        // Identity check drops results for content replaced by a later load.
        if (player.currentContent == content) {
            String url = content.getUrl();
            Logger.logError(Logger.PLAYBACK, TextUtils.isEmpty(url), "Playback url is empty");
            // A null or empty URL becomes a playback error with the message "EMPTY URL" instead of
            // being opened.
            if (TextUtils.isEmpty(url)) {
                player.playbackCallbacks.onPlaybackError(url, new ExceptionWithErrorCode(new RuntimeException("EMPTY URL")));
            } else {
                // The adapter translates BasePlayer callbacks into PlaybackListener calls on
                // playbackCallbacks.
                player.player.openMedia(content.getUrl(), new PlayerListenerAdapter(player.playbackCallbacks), startPosition, autoStart, useDefaultUi);
            }
        }
    }

    @Override
    public void onLoadFailed(ContentItem content, ExceptionWithErrorCode exception) {
        // Logged before the identity check, so failures of replaced content are still logged but
        // not reported.
        Logger.logDebug(Logger.CONTROLLER, exception);
        if (player.currentContent == content) {
            player.playbackCallbacks.onPlaybackError(content.getUrl(), exception);
        }
    }
}
