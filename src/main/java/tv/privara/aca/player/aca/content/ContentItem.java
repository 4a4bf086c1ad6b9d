/*
 * Describes one playable item by pairing a playback controller with a source that supplies the
 * stream address. load asks that source for the address; a callback stores it in url and then
 * reports success or failure to the listener. Subclasses fix the video type, how state is applied
 * and which selection controller is built. The remaining getters give defaults: not time-shifted,
 * seekable, start at zero and no title or description.
 */
package tv.privara.aca.player.aca.content;

import ltd.abtech.plombir.dto.ads.AdsConfigParams;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.controller.ads.PlaybackSelection;
import tv.privara.aca.player.aca.PlaybackListener;
import tv.privara.aca.player.aca.PlayerControl;
import tv.privara.aca.player.aca.utils.BsPlaybackState;

public abstract class ContentItem<T extends PlaybackController> {

	public static interface ContentItemListener {
		public void onLoaded(ContentItem<?> item);
		public void onLoadFailed(ContentItem<?> item, ExceptionWithErrorCode error);
	}

	private UrlSource urlSource;
	protected T       playback;
	/**
	 * Package-private so the URL callback can set it; it stays null until a load succeeds.
	 */
	String            url;

	public ContentItem(T playback, UrlSource urlSource) {
		this.playback = playback;
		this.urlSource = urlSource;
	}

	public boolean isTimeShifted() {
		return false;
	}

	public boolean isSeekable() {
		return true;
	}

	public long getStartPosition() {
		return 0;
	}

	public String getTitle() {
		return null;
	}

	public String getDescription() {
		return null;
	}

	public abstract VideoType getType();

	public boolean isDownloading() {
		return false;
	}

	public String getUrl() {
		return url;
	}

	public void onPrepare(long position, PlayerControl playerControl, PlaybackListener content) {
	}

	public void load(ContentItemListener listener) {
		urlSource.fetchUrl(new UrlResultCallback(this, listener));
	}

	public abstract void applyState(BsPlaybackState state);

	public boolean applyAdsConfig(AdsConfigParams prms) {
		return false;
	}

	public T getPlayback() {
		return playback;
	}

	public abstract PlaybackSelection createController();
}
