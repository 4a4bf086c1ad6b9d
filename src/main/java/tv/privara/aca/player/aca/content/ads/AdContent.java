/*
 * Content item for one ad. It plays through a controller that ignores seeks and takes its URL
 * straight from the ad. It also keeps a reference to the item it wraps, so callers can get back to
 * that item.
 */
package tv.privara.aca.player.aca.content.ads;

import ltd.abtech.plombir.dto.ads.Ad;

import tv.privara.aca.domain.controller.ads.PlaybackSelection;
import tv.privara.aca.player.aca.content.ContentItem;
import tv.privara.aca.player.aca.content.VideoType;
import tv.privara.aca.player.aca.utils.BsPlaybackState;

public class AdContent extends ContentItem<AdPlayback> {

	private Ad ad;
	private ContentItem<?> wrappedContent;

	public AdContent(Ad ad, ContentItem<?> wrappedContent) {
		super(new AdPlayback(), new AdUrlSource(ad));
		this.ad = ad;
		this.wrappedContent = wrappedContent;
	}

	@Override
	public boolean isSeekable() {
		return false;
	}

	@Override
	public PlaybackSelection createController() {
		// Builds a selection with every part null except the downloading flag, which is false
		// unless a subclass overrides it.
		return new PlaybackSelection(null, null, null, isDownloading());
	}

	@Override
	public void applyState(BsPlaybackState state) {
		VideoType type = getType();
		state.setDuration(ad.getId());
		if (type != null) {
			state.setMode(type.getPriority());
		}
		state.setPositionEnd(-1);
	}


	@Override
	public VideoType getType() {
		return VideoType.Ads;
	}

	public Ad getAd() {
		return ad;
	}

	public ContentItem<?> getWrappedContent() {
		return wrappedContent;
	}
}
