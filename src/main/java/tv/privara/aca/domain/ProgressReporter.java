/*
 * Sends the playback offset of live program, channel or VOD content in a stream request.
 * reportProgress picks the RequestManager call by content type, turns the player's millisecond
 * position into whole seconds and passes an AsyncListener wrapping a RequestCallbackAdapter, which
 * forwards the outcome to the caller's Callback. isSupported lets callers check beforehand whether
 * an item qualifies, combining a feature flag read once at class load with the same type checks.
 * All state is static or immutable, so the single instance holds nothing between calls.
 */
package tv.privara.aca.domain;

import app.databinding.layouts.App;
import tv.privara.aca.api.network.NetworkManager;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.util.AsyncListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.player.aca.AcaPlayer;
import tv.privara.aca.player.aca.content.ContentItem;
import tv.privara.aca.player.aca.content.VideoType;
import tv.privara.aca.player.aca.content.source.ChannelContent;
import tv.privara.aca.player.aca.content.source.ProgramNowContent;
import tv.privara.aca.player.aca.content.vod.VodContent;

public class ProgressReporter {

	/**
	 * Only instance; the private constructor leaves getInstance as the sole way to obtain it.
	 */
	private static final ProgressReporter INSTANCE = new ProgressReporter();
	/**
	 * Read once when the class initializes and fixed afterwards; when false, isSupported rejects
	 * every item.
	 */
	private static final boolean enabled = App.getResourceHelper().isFollowMeAllowed();

	private ProgressReporter() {}


	public static ProgressReporter getInstance() {
		return INSTANCE;
	}


	/**
	 * True only when enabled and the item is ProgramNowContent, ChannelContent, or VodContent
	 * whose type is not VodTrailer; null fails every instanceof check and gives false.
	 */
	public boolean isSupported(ContentItem content) {

		return enabled && (content instanceof ProgramNowContent ||
				content instanceof ChannelContent ||
				(content instanceof VodContent && content.getType() != VideoType.VodTrailer));
	}
 

	/**
	 * Returns true when the content type matched a request path and false otherwise; the request's
	 * outcome arrives later through callback.
	 */
	public boolean reportProgress(ContentItem content, AcaPlayer acaPlayer, Callback callback) {

		AsyncListener listener = new AsyncListener(new RequestCallbackAdapter(this, callback));

		String address = NetworkManager.getInstance().getAddress();

		if (content instanceof ProgramNowContent) {

			// distance from the buffered end, in seconds
			long time = acaPlayer.getBufferedEnd() - acaPlayer.getPosition();
			// Math.abs keeps the offset non-negative if the position is past the buffered end;
			// e.g. buffered end 95000 ms and position 80000 ms give 15000 ms, so 15 seconds, with
			// leftover milliseconds dropped by integer division.
			long offset = Math.abs(time) / 1000;
			long channelId = ((ProgramNowContent) content).getChannelId();
			RequestManager.getLiveStream(address, channelId, offset, listener, this);

			return true;
		}

		if (content instanceof ChannelContent) {

			long channelId = ((ChannelContent) content).getChannelId();
			// Plain channel playback sends offset 0 whatever the player position.
			RequestManager.getLiveStream(address, channelId, 0, listener, this);

			return true;
		}

		if (content instanceof VodContent) {

			// Offset is the position itself in whole seconds, e.g. 125400 ms becomes 125.
			long offset = acaPlayer.getPosition() / 1000;
			VodContent vodContent = (VodContent) content;
			long vodId = vodContent.getModel().id;

			// With an episode the SVOD request carries both ids; otherwise a non-trailer item uses
			// the VOD request, and a trailer sends nothing although the method still returns true.
			if (vodContent.getEpisode() != null) {
                long episodeId = vodContent.getEpisode().id;
                RequestManager.getSvodStream(address, vodId, episodeId, offset, listener, this);
            } else if (content.getType() != VideoType.VodTrailer) {
                RequestManager.getVodStream(address, vodId, offset, listener, this);
            }
			return true;
		}

        // Any other content type, including null, sends no request.
        return false;
    }


	/**
	 * Outcome of one reportProgress request; onError receives the exception from the failed
	 * request.
	 */
	public interface Callback {

		void onSuccess();
		void onError(ExceptionWithErrorCode error);
	}
}
