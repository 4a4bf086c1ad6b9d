/*
 * Builds a centered vertical column showing what VOD item is about to play: a type label, a bold
 * name, a non-seekable timeline, the duration, an availability date and a loading spinner. Each
 * time playback starts preparing, it reads the current content and fills these actors from the
 * series episode when there is one, otherwise from the VOD item. The back and stop keys raise a
 * stop popup whose OK completes the content. The stop popup reference is shared state:
 * preparation, playback errors, hide and release dismiss it, and its own hide listener clears it.
 */
package tv.privara.frontstagesdk.watching.ui;

import android.view.Gravity;
import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.hubmenu.HubScreen;
import tv.privara.aca.api.model.PlayableModel;
import tv.privara.frontstagesdk.model.PricingMatrix;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.errorwrapper.ErrorWrapper;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.content.refactoring.vodcontent.AbstractVodContent;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.TimeLine;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

/**
 * VOD loading view.
 */
public final class VodLoadingView extends LoadingView<AbstractVodContent> {

	/*
	 * Stage actor container.
	 */
	private final LinearGroup container;
	/**
	 * Shows "trailer", a season plus episode line, or "movie", chosen in handlePlaybackPreparing.
	 */
	private final TextActor type;
	private final Spinner spinner;
	private final TextActor name;
	private final TextActor duration;
	private final TextActor date;
	private final TimeLine timeline;

	/*
	 * Asset to play.
	 */
	private VODItemModel vod;
	/**
	 * Non-null only when the content is a series episode; it and vod are reused by the tap
	 * handlers to open the matching screen.
	 */
	private Series episode;

	/**
	 * The single stop popup currently shown, or null; showStopPopup brings this one to the front
	 * instead of building a second.
	 */
	private PopupMessage stopPopup;

	/**
	 * Create VOD loading view.
	 * 
	 * @param listener - currently active GL screen/context.
	 * @param controller - playback controller.
	 */
	public VodLoadingView(GLListener listener, WatchingController controller) {
		super(listener, controller);
		setLayoutWithGravity(true);
		container = new LinearGroup(null);
		container.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		container.setOrientation(LinearGroup.VERTICAL);
		container.setGravity(Gravity.CENTER);
		container.setBaseLineAligned(true);
		addActor(container);
		type = new TextActor(null);
		type.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		type.setSingleLine(true);
		type.setAlignment(BitmapFont.HAlignment.CENTER);
		type.setGravity(Gravity.CENTER_HORIZONTAL);
		container.addActor(type);
		name = new TextActor(null);
		name.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		name.setFontStyle(TextActor.FontStyle.BOLD);
		name.setSingleLine(true);
		name.setScrollHorizontal(true);
		name.setAlignment(BitmapFont.HAlignment.CENTER);
		name.setGravity(Gravity.CENTER);
		name.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.watching_content_name_font_size));
		container.addActor(name);
		timeline = new TimeLine(null);
		timeline.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		int value = C.WATCHING_TIMELINE_MARGIN;
		timeline.setMargin(value, value, 0, 0);
		timeline.setGravity(Gravity.CENTER_HORIZONTAL);
		timeline.setSeekable(false);
		timeline.setThumbVisible(false);
		container.addActor(timeline);
		duration = new TextActor(null);
		duration.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		duration.setSingleLine(true);
		duration.setAlignment(BitmapFont.HAlignment.CENTER);
		duration.setGravity(Gravity.CENTER_HORIZONTAL);
		container.addActor(duration);
		date = new TextActor(null);
		date.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		date.setSingleLine(true);
		date.setAlignment(BitmapFont.HAlignment.CENTER);
		date.setGravity(Gravity.CENTER_HORIZONTAL);
		// The date uses two thirds of the default font size, truncated by the int cast, e.g. 31 /
		// 1.5 = 20.67 becomes 20.
		date.setFontSize((int)(date.getFontSize() / 1.5f));
		container.addActor(date);
		spinner = Spinner.createDefault(Spinner.Style.LARGE, true);
		spinner.setGravity(Gravity.CENTER_HORIZONTAL);
		spinner.setMargin(0, 0, 0, MiscHelper.getDefaultMargin());
		container.addActor(spinner);
	}

	@Override
	public void applyVisitor(Visitor visitor) {
		visitor.handle(this);
	}

	@Override
	public void handleLongTap(int keyCode) {
		super.handleLongTap(keyCode);
		// The base class handles the long tap first; the playback screen opens only while
		// watching.
		if (isWatching()) {
			startScreen(getScreenFactory().createVodPlaybackScreenIntent(vod, episode));
		}
	}

	@Override
	public void handlePlaybackError(ErrorWrapper error) {
		// The stop popup is removed first so it does not stay open alongside the error handling in
		// the base class.
		dismissStopPopup();
		super.handlePlaybackError(error);
	}

	@Override
	protected boolean handlePlaybackErrorPopupClick(int keyCode) {
		// OK or back on the error popup falls back to a live channel and opens the asset screen
		// for the failed item; other keys go to the base class.
		if (AndroidKeys.isOkKey(keyCode) || likeBackKey(keyCode)) {
			controller.playLastOrAnyAvailableChannel(false);
			startScreen(getScreenFactory().createAssetScreenIntent(vod, true));
		} else {
			return super.handlePlaybackErrorPopupClick(keyCode);
		}
		return true;
	}

	@Override
	public void handlePlaybackPrepared() {
		super.handlePlaybackPrepared();
		// The spinner stays shown after preparation only while loading is in progress.
		spinner.setVisibility(isLoading() ? Actor.VISIBLE : Actor.GONE);
		fade(true);
	}

	@Override
	public void handlePlaybackPreparing() {
		super.handlePlaybackPreparing();
		dismissStopPopup();
		AbstractVodContent video = getVideoContent();
		// vod and episode are refreshed on every preparation, so later taps and error handling
		// refer to the content now loading.
		VODItemModel vod = this.vod = video.getVodItem();
		this.episode = video.getSeries();
		PricingMatrix pricing = video.getPricingMatrix();
		boolean isTrailer = video.isTrailer();
		// A trailer is labelled as a trailer even when an episode is set.
		if (isTrailer)			type.setText(R.string.vod_type_trailer);
		else if (episode != null)	type.setText(TextHelper.getFmtString(R.string.svod_season, episode.seasonNumber)
								 + " " + TextHelper.getFmtString(R.string.svod_transition_epsode, episode.number));
		else					type.setText(R.string.vod_type_movie);
		name.setText(TextHelper.upperCaseString(episode == null ? vod.getName() : episode.name));
		// Trailers always show the trailer duration; otherwise the episode duration wins over the
		// item's.
		duration.setText(isTrailer ? vod.formatTrailerDuration()
										: episode == null ? vod.formatDuration() : episode.formatDuration());
		String dateLabel = vod.formatAvailableUntil(pricing);
		// INVISIBLE rather than GONE keeps the row's height, so the column does not shift when no
		// date is available.
		date.setVisibility(dateLabel == null ? Actor.INVISIBLE : Actor.VISIBLE);
		date.setText(dateLabel);
		setupTimeline((PlayableModel)(episode == null ? vod : episode));
	}

	@Override
	protected void handleTap(int tapType) {
		if (isWatching()) {
			// Only single taps open the player, and only while watching; other tap types are
			// ignored.
			if (tapType == SINGLE_TAP) {
				startScreen(getScreenFactory().createVodPlayerScreenIntent(vod, getVideoContent().getVodService(), episode));
			}
		}
	}

	@Override
	public void hide() {
		Log.sv(Logger.GL);
		dismissStopPopup();
		super.hide();
		Log.ev(Logger.GL);
	}

	@Override
	public boolean keyUp(int keyCode) {
		// Back and stop are consumed here and never reach the base class.
		if (likeBackKey(keyCode) || AndroidKeys.isStopKey(keyCode)) {
			showStopPopup();
		} else {
			return super.keyUp(keyCode);
		}
		return true;
	}

	@Override
	public void onLoadingChanged() {
		super.onLoadingChanged();
		spinner.setVisibility(isLoading() ? Actor.VISIBLE : Actor.GONE);
	}

	@Override
	public void release() {
		dismissStopPopup();
		super.release();
	}

	private void dismissStopPopup() {
		if (stopPopup != null) {
			// Clearing the field after release turns repeated dismiss calls into no-ops.
			releasePopup(stopPopup);
			stopPopup = null;
		}
	}

	private boolean handleStopPopupClick(int keyCode) {
		if (likeBackKey(keyCode)) {
			// On leanback devices back brings the menu layer forward and leaves the popup in
			// place; elsewhere it just closes the popup.
			if (DeviceTypeChecker.INSTANCE.hasFeatureLeanback()) {
				mainHandler.bringToFront(GLListener.UiLayer.MENU, true);
			} else {
				dismissStopPopup();
			}
		} else if (AndroidKeys.isOkKey(keyCode)) {
			// OK finishes the current content and sets a flag so the hub screen skips its exit
			// popup.
			getCurrentContent().completeContent();
			HubScreen.setNoShowExitPopup(true);
		} else {
			// Any other key is reported as not handled.
			return false;
		}
		return true;
	}

	private void setupTimeline(PlayableModel playable) {
		long duration = playable.getDuration();
		long position = playable.getBookmarkPosition();
		timeline.setDuration(duration);
		// A bookmark past the end resets progress to zero, e.g. duration 3600000 with bookmark
		// 3700000 shows 0, while bookmark 1200000 is kept.
		timeline.setProgress(position > duration ? 0 : position);
	}

	private void showStopPopup() {
		if (stopPopup != null) {
			PopupMessagesController.bringToFront(stopPopup);
		} else {
			boolean isLeanBack = DeviceTypeChecker.INSTANCE.hasFeatureLeanback();
			// Leanback devices get a title and message about returning to live or the menu; others
			// get a stop prompt with an OK message.
			PopupMessage popup = createPopupBuilder(isLeanBack ? R.string.return_to_live_or_menu : R.string.vod_stop_playback, isLeanBack
						? R.string.return_to_live_or_menu_msg : R.string.ok)
					.setClickListener(new PopupMessage.MessageClickListener() {
						@Override
						public boolean onMessageClick(boolean approved, PopupMessage msg) {
							// 66 is the Enter key code
							return approved && handleStopPopupClick(66);
						}
					})
					.setKeyListener(new PopupMessage.MessageKeyListener() {
						@Override
						public boolean onMessageKeyPressed(int keyCode, PopupMessage msg) {
							return handleStopPopupClick(keyCode);
						}
					})
					.setHideListener(new PopupMessage.MessageHideListener() {
						@Override
						public void onMessageStartHide(PopupMessage msg) {
							// The identity check stops a popup that has already been replaced from
							// clearing the newer reference.
							if (stopPopup == msg) {
								stopPopup = null;
								msg.release();
							}
						}
					})
					.setTimeoutMs(5000L)
					.build();
			PopupMessagesController.show(stopPopup = popup);
		}
	}
}
