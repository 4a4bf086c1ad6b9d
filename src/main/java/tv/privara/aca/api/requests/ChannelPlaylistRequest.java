/*
 * Probes a channel's playlist URL with a UrlRequest child and returns the URL the caller should
 * use, not the fetched content. Exceptions other than ExceptionWithErrorCode are not caught and
 * pass to the caller.
 */
package tv.privara.aca.api.requests;

import java.util.List;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;

/**
 * Checks the channel playlist; on error 410 or 420 the playlist
 * is taken from a fresh channel list instead.
 */
public class ChannelPlaylistRequest extends NestedRequest<String> {

    public ChannelPlaylistRequest(long channelId, String channelPlaylistUrl) {
        this.channelId = channelId;
        this.playlistUrl = channelPlaylistUrl;
    }

    @Override
    public String execute() {
        try {
            // The response body is discarded; a successful fetch just leads to returning the given
            // URL.
            runChild(new UrlRequest(playlistUrl));
        } catch (ExceptionWithErrorCode e) {
            Logger.logError(Logger.DATABASE, "Channels m3u8 fetching error: ", e);
            int code = e.getHttpCode();
            if (code == 410 || code == 420) {
                // Asks for this one channel by id. Any exception thrown here is raised inside the
                // catch block, so it propagates out of execute.
                List<ChannelModel> channels = runChild(new ChannelListRequest(channelId));
                if (channels == null || channels.isEmpty()) {
                    Logger.logError(Logger.DATABASE, "Invalid channels list");
                } else {
                    // Takes the first entry's playlist, which may differ from playlistUrl.
                    return channels.get(0).playlist;
                }
            }
        }
        // Reached on success, on any other HTTP code, and when the channel list is null or empty.
        return playlistUrl;
    }

    final private long channelId;
    final private String playlistUrl;
}
