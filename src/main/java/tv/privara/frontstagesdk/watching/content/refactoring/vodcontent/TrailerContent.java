/*
 * Plays a VOD item's trailer as watching content. prepare asks the VOD service for the trailer,
 * and the service's callback reports either readiness or an error back through the base class. The
 * player reads the URL from the item's srcTrailerFile, and the service is told once the video is
 * prepared. When the trailer finishes, playback returns to a channel, and the item's asset screen
 * may open depending on authorization and where the user is.
 */
package tv.privara.frontstagesdk.watching.content.refactoring.vodcontent;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.ui.PlaybackVodScreen;

public final class TrailerContent extends AbstractVodContent {

	public TrailerContent(WatchingControllerImpl watchingController, VODItemModel vodItem, AbstractVodService service) {
		super(watchingController, vodItem, service, null);
	}

	@Override
	public void completeVideo(boolean wasAuthorized) {
		final VODItemModel vod = getVodItem();
		final WatchingController watchingController = getWatchingController();
		// Layer and screen are read before playLastOrAnyAvailableChannel runs, so the check below
		// uses the UI state from the moment the trailer ended.
		final boolean isLayer2Playback = watchingController.getMainHandler().getCurrentLayer() == GLListener.UiLayer.WATCHING;
		final boolean isScreenPlayback = watchingController.getMainHandler().getCurrentScreen() instanceof PlaybackVodScreen;
		// A channel is started in every case. The asset screen then opens unless the user was
		// authorized and was on neither the WATCHING layer nor a PlaybackVodScreen.
		watchingController.playLastOrAnyAvailableChannel(false);
		if (wasAuthorized && !isLayer2Playback && !isScreenPlayback)
			return;
		startClearTopIntent(GLListener.getScreenFactory().createAssetScreenIntent(vod, getVodService(), false));
	}

	@Override
	public VideoType getVideoType() {
		return VideoType.VodTrailer;
	}

	@Override
	public String getVideoUrl() {
		return getVodItem().srcTrailerFile;
	}

	@Override
	public boolean isTrailer() {
		return true;
	}

	@Override
	protected void onVideoPrepared() {
		super.onVideoPrepared();
		notifyServiceVideoPrepared(true);
	}

	@Override
	protected void prepare() {
		super.prepare();

		final VODItemModel vod = getVodItem();
		// contentPrepared is reached only through onTrailerUrl, so the content counts as prepared
		// only after the service's trailer step succeeds; onError sends the service's error to
		// notifyError instead.
		getVodService().prepareTrailer(vod, new AbstractVodService.VodTrailerCallback() {

			@Override
			public void onError(VODItemModel vod, ExceptionWithErrorCode error) {
				TrailerContent.this.notifyError(error);
			}

			@Override
			public void onTrailerUrl(VODItemModel vod) {
				TrailerContent.this.contentPrepared();
			}
		});
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder(Log.printRef(this));
		VODItemModel vod = getVodItem();
		if (vod != null) {
			s.append('(');
			s.append(vod);
			s.append(')');
		}
		return s.toString();
	}
}
