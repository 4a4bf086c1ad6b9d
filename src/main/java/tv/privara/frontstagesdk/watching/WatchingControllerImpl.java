/*
 * Turns requests to play channels, programs, PVR orders and VOD items into video content through
 * the content factory and starts it. Playback runs through an availability/PIN check in play(),
 * then an optional resume-or-start-over dialog in askPlayAtStart, then optional ads in
 * playContent, and finally playContentInt, which makes the content current and starts it. Player
 * callbacks come back into a small state machine (state, stateEpoch) and into the WatchingHost UI.
 * Errors can queue a replay through the single RestartPlaybackTask, and ads are bounded by an
 * AbortAdTask timeout. Channel-list messages compare the current channel with currentContent and
 * currentTvContentPrLevel to decide whether to switch channels.
 */
package tv.privara.frontstagesdk.watching;

import com.badlogic.gdx.scenes.scene2d.Actor;
import android.os.Message;
import android.view.KeyEvent;

import ltd.abtech.plombir.dto.ads.Ad;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.MessageHandler;
import tv.privara.frontstagesdk.MessageSubscriptionManager;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.ads.AdManager;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.cache.RecommendationTracker;
import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.channel.management.CurrentCategoryHelper;
import tv.privara.frontstagesdk.media.MediaPlayModeScreen;
import tv.privara.frontstagesdk.members.ContentAvailabilityChecker;
import tv.privara.frontstagesdk.model.Authorizer;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.Member;
import tv.privara.frontstagesdk.model.PlayAtStart;
import tv.privara.frontstagesdk.model.PricingMatrix;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.PvrOrderModel;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.player.AesDrmError;
import tv.privara.frontstagesdk.player.PlayerHandler;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxDelayedTask;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver2;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.MutIntegral;
import tv.privara.frontstagesdk.util.errorwrapper.DefaultErrorWrapper;
import tv.privara.frontstagesdk.watching.content.refactoring.AbstractVideoContent;
import tv.privara.frontstagesdk.watching.content.refactoring.AdVideoContent;
import tv.privara.frontstagesdk.watching.content.refactoring.ContentFactory;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoContent;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContentImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.AbstractTvContent;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.ChannelContent;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.LiveContent;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.NowProgramContent;
import tv.privara.frontstagesdk.watching.content.refactoring.vodcontent.AbstractVodContent;
import tv.privara.frontstagesdk.watching.content.refactoring.vodcontent.MovieContent;
import tv.privara.frontstagesdk.watching.content.refactoring.vodcontent.SeriesContent;
import tv.privara.frontstagesdk.watching.ui.ChannelLoadingView;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.popupcontrols.popups.PinPopup;

public final class WatchingControllerImpl implements WatchingController, MessageHandler {

	private static final int LOG_FLAGS = Logger.GL;

	/**
	 * Wait before the first automatic channel playback, which handleMessage schedules when nothing
	 * has played yet.
	 */
	private static final long DELAY_BEFORE_FIRST_PLAYBACK = 1000; // (msec.)
	/**
	 * Used only from the second consecutive error onward; maybeRestartPlayback replays at once
	 * when the error counter is 1.
	 */
	private static final long DELAY_BEFORE_RESTART_PLAYBACK_IF_NON_FATAL_ERROR = 20000; // (msec.)

	/**
	 * act() ticks the live content only once the summed frame deltas reach this value; at 60 fps
	 * that is about every 60 frames.
	 */
	private static final float ACT_TIME = 1f; // (sec.)

	/**
	 * Played-content history. It is stopped by handlePlaybackStopped, and is fully reset on errors
	 * and on reset().
	 */
	private final CurrentContentImpl contentHistory;
	private final ContentFactory contentFactory;
	private final PlayerHandler player;
	private final GLListener mainHandler;
	/**
	 * Runs the PIN/permission check before playback in play(); its popup swipes go to the watching
	 * host.
	 */
	private final ContentAvailabilityChecker sudo;
	private final WatchingHost watchingHost;

	/**
	 * Pending ad-playback timeout. It is null when no ad is waiting. playAd creates it, and
	 * handlePlaybackPrepared and reset() stop and clear it.
	 */
	private AbortAdTask abortAdTask;

	/**
	 * One mutable holder reused to pass int values into Log calls.
	 */
	private final MutIntegral.Long intWrapper = new MutIntegral.Long();
	/**
	 * The only restart task. play(), playContentInt and handlePlaybackStopped all reset it, so
	 * starting any other playback drops a queued replay.
	 */
	private final RestartPlaybackTask restartPlaybackTask =	new RestartPlaybackTask();

	/**
	 * Set only in playContentInt and cleared only in reset(). play() and RestartPlaybackTask
	 * compare against it with equals.
	 */
	private AbstractVideoContent currentContent;
	/**
	 * Non-null only while the current content is a LiveContent, so that act() can tick it.
	 */
	private LiveContent currentLiveContent;
	/**
	 * prLevel of the channel when TV content started, or -1 for non-TV content or a missing
	 * channel. handleMessage compares it with the channel's updated level.
	 */
	private int currentTvContentPrLevel = -1;
	/**
	 * Seconds summed by act() since the last live-content tick.
	 */
	private float actTime;

	/**
	 * True when the watching host consumed a swipe on the PIN popup. A rejection that follows a
	 * swipe then does not hide the host. The flag is cleared after each grant or rejection.
	 */
	private boolean pinSwipeFlag;

	/**
	 * When true, askPlayAtStart skips the resume dialog. playContentInt sets it back to false
	 * after every start.
	 */
	private boolean startPlayFromHistory;
	/**
	 * Time of the last real state change, read by getStateDuration. Setting the same state again
	 * does not move it.
	 */
	private long stateEpoch = System.currentTimeMillis();
	private int state = State.IDLE;

	public WatchingHost getWatchingHost() { return watchingHost; }

	public WatchingControllerImpl(GLListener mainHandler, PlayerHandler player) {
		this.mainHandler = mainHandler;
		this.player = player;
		// The host starts hidden (GONE) until handleUiLayer shows it.
		watchingHost = new WatchingHost(mainHandler, this);
		watchingHost.setVisibility(Actor.GONE);
		contentHistory =  new CurrentContentImpl(mainHandler);
		contentFactory = new  ContentFactory(this);
		sudo = new ContentAvailabilityChecker();
		sudo.setSwipeListener(new PinPopup.SwipeListener() {
			@Override public boolean onSwipe(PinPopup.SwipeListener.Direction dir) {
				// The host's answer is kept so that onRejected can tell a swipe-away from a user
				// cancel.
				pinSwipeFlag = watchingHost.handlePinSwiped(dir);
				return pinSwipeFlag;
			}
		});
		// Four messages are subscribed, but handleMessage's switch acts only on
		// MESSAGE_CHANNEL_LIST_CHANGED and MESSAGE_CHANNEL_PARAM_CHANGED; the two token messages
		// match no case.
		MessageSubscriptionManager.getInstance().subscribe(this, GLListener.MESSAGE_CHANNEL_TOKEN_EXPIRED, GLListener.MESSAGE_CHANNEL_TOKEN_UPDATED, GLListener.MESSAGE_CHANNEL_LIST_CHANGED, GLListener.MESSAGE_CHANNEL_PARAM_CHANGED);
	}

	/**
	 * For a movie or series with a bookmark inside its duration, asks the user whether to resume
	 * or start over; then stops the current playback and plays the content.
	 */
	private void askPlayAtStart(final AbstractVideoContent content, final boolean bringToFront, final boolean pausePlaybackWhenReady) {
		// The bookmark source is the Series for series content and the VOD item for a movie. Any
		// other content gets null and plays without the dialog.
		final PlayAtStart psc;
		if (content instanceof SeriesContent) {
			psc = ((SeriesContent)content).getSeries();
		} else if (content instanceof MovieContent) {
			psc = ((AbstractVodContent)content).getVodItem();
		} else {
			psc = null;
		}

		// Example: a bookmark of 0, or a bookmark of 3600 with a duration of 3600, plays directly.
		// A bookmark of 1200 with a duration of 3600 shows the dialog.
		if (isStartPlayFromHistory() || psc == null || psc.getBookmarkPosition() <= 0 || psc.getBookmarkPosition() >= psc.getDuration()) {
			handlePlaybackStopped();
			playContent(content, bringToFront, pausePlaybackWhenReady);
		} else {
			// This branch needs a non-null psc, which only series or movie content provides. The
			// logo comes from that content's VOD service.
			ImageActor logoActor = ((AbstractVodContent)content).getVodService().getServiceInfo().getLogo();
			// Resume / start over choice
			mainHandler.startScreen(GLListener.getScreenFactory().createMediaPlayModeScreenIntent(logoActor, new MediaPlayModeScreen.ResultListener() {
				@Override
				public void onChoosePlayMode(int playMode) {
					// START_PLAY clears the bookmark and marks a start from the beginning. Any other
					// value keeps the bookmark.
					if (playMode == MediaPlayModeScreen.PLAY_MODE.START_PLAY) {
						psc.setBookmarkPosition(0L);
					}
					psc.setStartPlay(playMode == MediaPlayModeScreen.PLAY_MODE.START_PLAY);

					// Playback is stopped only after a choice is made, so the current content
					// keeps playing while the dialog is open.
					handlePlaybackStopped();
					playContent(content, bringToFront, pausePlaybackWhenReady);
				}
			}));
		}
	}

	private void changeStateTo(int state) {
		// Every call is traced, but the epoch and state change only when the value differs.
		Log.trace(LOG_FLAGS, this, WatchingController.Helper.toString(state));
		if (this.state != state) {
			stateEpoch = System.currentTimeMillis();
			this.state = state;
		}
	}

	/**
	 * On the first AES DRM error registers DRM and restarts playback. Ad errors fall back to the
	 * next ad or the main content; channel errors may trigger a delayed restart.
	 */
	private void handlePlaybackError(final AbstractVideoContent content, DefaultErrorWrapper errorWrapper) {
		Log.e(LOG_FLAGS, this, content);
		// The DRM registration runs only on the first error of this content. The handling below
		// still runs as well, stopping playback and possibly queueing its own restart.
		if (errorWrapper.e instanceof AesDrmError && content.getErrorPlaybackCounter() == 1) {
			RequestManager.registerAesDrm(new GdxRequestResultReceiver2() {
				@Override public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
					Log.e(Logger.NETWORK, "failed to register drm", error);
					// A failed registration is reported to the host as error code 1012, wrapping
					// the request error.
					watchingHost.handlePlaybackError(new DefaultErrorWrapper(new ExceptionWithErrorCode(TheApplication.getAppContext(),
							1012, error)));
				}

				@Override public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
					Log.trace(Logger.REQUEST, result);
					// After registration the same content is replayed at once with its pause
					// state, without the availability check and without bringing it to front.
					restartPlaybackTask.setContent(content, content.isPlaybackPaused(), false, false);
					restartPlaybackTask.start(0);
				}
			}, this);
		}

		if (content.getVideoType() == VideoType.Ad) {
			watchingHost.handlePlaybackError(errorWrapper);
			// playAd with the ad's main content tries the next queued ad, and plays the main
			// content when none is left.
			playAd(((AdVideoContent) content).getMainContent(), false, false);

		} else {
			changeStateTo(State.ERROR);
			handlePlaybackStopped();
			// Only non-ad errors drop the history and enter State.ERROR; an ad error keeps the
			// current state.
			contentHistory.resetAll(false);

			if (content instanceof NowProgramContent || content instanceof ChannelContent) {
				// For live channel content the first error is not shown to the user; only repeated
				// failures reach the host.
				if (content.getErrorPlaybackCounter() > 1) {
					watchingHost.handlePlaybackError(errorWrapper);
				}

				maybeRestartPlayback(content, errorWrapper);
			} else {
				watchingHost.handlePlaybackError(errorWrapper);
			}
		}
	}

	private void handlePlaybackPrepared(AbstractVideoContent content) {
		changeStateTo(State.PREPARED);
		// Preparation ends the ad timeout for both ads and main content.
		removeAbortAdTask();
		if (content.getVideoType() == VideoType.Ad) {
			AdManager.INSTANCE.onStartPlayAd(((AdVideoContent)content).getAd());
		}
		watchingHost.handlePlaybackPrepared();
	}

	private void handlePlaybackStateChanged(AbstractVideoContent content, boolean isStarted) {

	}

	private void handlePlaybackStopped() {
		Log.trace(LOG_FLAGS, this);
		contentHistory.stop();
		// Any queued restart is cancelled here. That is why handlePlaybackError calls this before
		// maybeRestartPlayback schedules a new one.
		restartPlaybackTask.reset();
		watchingHost.handlePlaybackStopped();
	}

	private void handlePlaybackWarning(AbstractVideoContent content, ExceptionWithErrorCode error) {

	}

	private static boolean isChannelIdAvailable(long channelId, boolean tryShowChannelPin) {
		boolean result = false;
		// An id of -2147483648L is never available, whatever the flag.
		if (channelId != -2147483648L) {
			ChannelModel cm = ChannelsCache.getInstance().getChannel(channelId);
			// With tryShowChannelPin the id counts as available even when the cache has no usable
			// channel for it.
			if (tryShowChannelPin || ChannelModel.isAvailable(cm)) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Every state accepts keys.
	 */
	private static boolean isKeyableState(int state) {
		return true;
	}

	/**
	 * Restarts playback only after a non-fatal playback error or a network error.
	 */
	private void maybeRestartPlayback(AbstractVideoContent content, DefaultErrorWrapper errorWrapper) {
		Log.trace(LOG_FLAGS, content, errorWrapper.e);
		// Other error kinds, and a null content, leave playback stopped with no replay.
		if (content != null && (errorWrapper.isPlaybackNonFatalError() || errorWrapper.isNetworkError())) {
			restartPlaybackTask.setContent(content, content.isPlaybackPaused(), false, false);
			// Example: on the first error the counter is 1 and the replay runs with 0 ms delay; on
			// the second it waits 20000 ms.
			restartPlaybackTask.start(content.getErrorPlaybackCounter() == 1 ? 0 : DELAY_BEFORE_RESTART_PLAYBACK_IF_NON_FATAL_ERROR);
		}
	}

	private void play(AbstractVideoContent content, boolean bringToFront) {
		// Default path: check availability first, and do not pause when ready.
		play(content, true, false, bringToFront);
	}

	private void play(final AbstractVideoContent content, final boolean checkAvailability, final boolean pausePlaybackWhenReady,
			final boolean bringToFront) {
		Log.trace(LOG_FLAGS, this, content);
		// This also clears the restart task's fields. When RestartPlaybackTask.run is the caller,
		// it has already passed them as arguments, so this replay is unaffected.
		restartPlaybackTask.reset();
		if (content == null) {
			Log.w(LOG_FLAGS, this, "invalid content");

		} else if (! mainHandler.isReadyToPlay()) {
			Log.w(LOG_FLAGS, this, "App not ready yet for playback");

		} else {
			Log.trace(LOG_FLAGS, this, content);

			// Equal content that is already prepared is not restarted; the host is only told to
			// show it again.
			if (content.equals(currentContent) && getState() == State.PREPARED) {
				// Already playing this content: just show it again
				watchingHost.handlePlaybackPreparing(currentContent, bringToFront);
				watchingHost.handlePlaybackPrepared();

			} else {
				if (checkAvailability) {
					sudo.checkContent(content, new ContentAvailabilityChecker.DefaultCheckResultCallback() {
						@Override public void onGranted(Member member) {
							pinSwipeFlag = false;
							// The member that passed the check becomes the owner, and the no-check
							// path below requires that owner.
							content.setOwner(member);
							askPlayAtStart(content, bringToFront, pausePlaybackWhenReady);
						}

						@Override public void onRejected(Member member, Authorizer.RejectReason reason) {
							super.onRejected(member, reason);
							// A cancel that did not come from a swipe hides the watching UI; after
							// a swipe the host has already moved on.
							if (! pinSwipeFlag && reason == Authorizer.RejectReason.CANCELLED) {
								watchingHost.hide(false);
							}
							pinSwipeFlag = false;
						}
					});
				} else {
					Log.w(LOG_FLAGS);
					Log.eIf(LOG_FLAGS, content.getOwner() == null, "no ower for", content);
					// Content without an owner, for example content that never passed a check, is
					// not played on the no-check path.
					if (content.getOwner() != null) {
						Log.trace(LOG_FLAGS);
						pinSwipeFlag = false;
						askPlayAtStart(content, bringToFront, pausePlaybackWhenReady);
					}
				}
			}
		}
	}

	private void removeAbortAdTask() {
		// The field is copied to a local before it is stopped and cleared.
		GdxDelayedTask task = abortAdTask;
		if (task != null) {
			task.stop();
		}
		abortAdTask = null;
	}

	/**
	 * Stops playback, clears content history and pending tasks and goes back to the idle state.
	 */
	private void reset() {
		// Clears the player, the history and the ad timeout, and returns to State.IDLE with no
		// current content.
		changeStateTo(State.IDLE);
		handlePlaybackStopped();
		// Unlike the error path, which calls resetAll(false), a full reset passes true.
		contentHistory.resetAll(true);
		watchingHost.handlePlaybackIdle();
		currentContent = null;
		currentLiveContent = null;
		currentTvContentPrLevel = -1;
		removeAbortAdTask();
	}

	/**
	 * Reports a watched VOD item to the
	 * {@link tv.privara.frontstagesdk.cache.RecommendationsCache#getTracker() recommendation tracker}
	 * if it was recommended.
	 */
	private void trackRecommendedVod(VODShortItemModel vodItem) {
		RecommendationTracker rt = RecommendationsCache.getInstance().getTracker();
		if (rt.isRecommended(vodItem)) {
			rt.trackContentWatched(vodItem.id);
		}
	}

	public void act(float delta) {
		actTime += delta;
		// Example: deltas of 0.4, 0.4 and 0.3 reach 1.1 on the third frame, which ticks once and
		// drops the 0.1 remainder.
		if (actTime >= ACT_TIME) {
			actTime = 0;
			LiveContent liveContent = currentLiveContent;
			if (liveContent != null) {
				liveContent.onAct();
			}
		}
	}

	@Override public CurrentContentImpl getCurrentContent() { return contentHistory; }

	@Override public long getLastPlayedChannelId() { return contentHistory.getLastChannelId(); }
	@Override public GLListener getMainHandler() {	return mainHandler; }
	@Override public PlayerHandler getPlayer() { return player;	}
	@Override public int getState() { return state; }
	/**
	 * Milliseconds spent in the current state, measured from the last real state change.
	 */
	@Override public long getStateDuration() { return System.currentTimeMillis() - stateEpoch; }

	/**
	 * On MESSAGE_CHANNEL_LIST_CHANGED and MESSAGE_CHANNEL_PARAM_CHANGED re-checks the current channel and switches away from it if it is no
	 * longer usable, or starts the first playback if nothing is playing yet.
	 */
	@Override public void handleMessage(Message msg) {
		Log.trace(LOG_FLAGS, this, MiscHelper.toString(msg.what), "(", intWrapper.set(msg.what), ")");
		switch (msg.what) {
			case GLListener.MESSAGE_CHANNEL_LIST_CHANGED:
			case GLListener.MESSAGE_CHANNEL_PARAM_CHANGED: {
				// State.IDLE or no current content means nothing has played yet, so the first
				// playback is scheduled. In State.ERROR the channel checks are skipped so they do not
				// override the pending error restart.
				if (state != State.IDLE && currentContent != null) {
					// Each check that finds the channel unusable switches to the first available
					// channel. Only a changed playlist replays the same channel.
					if (state != State.ERROR && currentContent instanceof AbstractTvContent) {
						ChannelModel channel = ((AbstractTvContent) currentContent).getChannel();
						if (channel == null) {
							Log.w(LOG_FLAGS, this, "no channel");
							playAnyAvailableChannel();
							watchingHost.applyVisitor(new ChannelLoadingView.ChannelLoadingVisitor());

						} else if (! channel.isSubscribed()) {
							Log.w(LOG_FLAGS, this, "not subscribed:", channel);
							playAnyAvailableChannel();
							watchingHost.applyVisitor(new ChannelLoadingView.ChannelLoadingVisitor());

						} else if (channel.isHidden) {
							Log.w(LOG_FLAGS, this, "hidden:", channel);
							playAnyAvailableChannel();
							watchingHost.applyVisitor(new ChannelLoadingView.ChannelLoadingVisitor());

						} else if (channel.prLevel != currentTvContentPrLevel) {
							Log.w(LOG_FLAGS, this, "pr level mismatch (", intWrapper.set(currentTvContentPrLevel),
									"):", channel);
							playAnyAvailableChannel();
							watchingHost.applyVisitor(new ChannelLoadingView.ChannelLoadingVisitor());

						} else if (! channel.playlist.equals(currentContent.getVideoUrl())) {
							Log.w(LOG_FLAGS, this, "channel playlist change: (" + currentContent.getVideoUrl(), ")", channel);
							playChannel(channel, false);
							watchingHost.applyVisitor(new ChannelLoadingView.ChannelLoadingVisitor());
						}
					}

				} else {
					// Delayed start of the first playback
					final long id = contentHistory.getLastChannelId();
					GdxHelper.runOnGdxThread(new Runnable() {
						@Override public void run() {
							if (TheApplication.isTrialMode()) {
								// In trial mode the splash is hidden 275 ms after the delayed
								// start.
								GdxHelper.runOnGdxThread(new Runnable() {
									@Override public void run() {
										mainHandler.hideSplashScreen();
									}
								}, 275L);
							}
							ChannelModel channel = ChannelsCache.getInstance().getChannel(id);
							// If the last channel is unavailable, the first available one plays;
							// with none, playChannel(null) resets the controller.
							if (ChannelModel.isAvailable(channel)) {
								playChannel(channel, false);
							} else {
								playAnyAvailableChannel();
							}
						}
					}, DELAY_BEFORE_FIRST_PLAYBACK);
				}
				break;
			}
		}
	}

	/**
	 * Shows the watching ui for the WATCHING layer (and unexpected layers), hides it for SCREENS and MENU.
	 */
	public void handleUiLayer(int layer) {
		switch (layer) {
			case GLListener.UiLayer.WATCHING : {
				watchingHost.show();
				break;
			}
			case GLListener.UiLayer.SCREENS :
			case GLListener.UiLayer.MENU : {
				watchingHost.hide(true);
				break;
			}
			default : {
				Log.e(LOG_FLAGS, "Unexpected ui layer:", intWrapper.set(layer));
				watchingHost.show();
			}
		}
	}

	@Override
	public boolean isCurrentContent(VideoContent content) {
		// Identity comparison, unlike the equals checks in play() and RestartPlaybackTask.
		return content == currentContent;
	}

	@Override
	public boolean isCurrentContentLive() {
		return player.isPlaybackStarted() &&  player.isPlaybackLive();
	}

	/**
	 * Answers whether current playback is in buffering state. Only the preparing and ready states
	 * can be buffering.
	 *
	 * @return <code>true</code> for buffering state, <code>false</code> otherwise.
	 */
	@Override public boolean isPlaybackInBuffering() {
		return (state == State.PREPARING || state == State.PREPARED)
				&& (player.isAudioBuffering() || player.isVideoBuffering());
	}

	@Override public boolean isStartPlayFromHistory() {	return startPlayFromHistory; }
	public boolean isUiVisible() { return watchingHost.isUiVisible(); }

	/**
	 * The 0 and 8 keys toggle the analytics OSD and switch its mode; everything else goes to
	 * the watching host.
	 */
	@Override public boolean keyDown(int keyCode, int keyAction) {
		// Key 0 is consumed for keyAction 5 and above, but toggles only at exactly 5. Key 8 below
		// works the same way for the OSD mode.
		if (KeyEvent.KEYCODE_0 == keyCode && 5 <= keyAction) {
			if (5 == keyAction) {
				getPlayer().enableAnalyticsOsd(! getPlayer().isAnalyticsOsdEnabled());
			}
			return true;

		} else if (KeyEvent.KEYCODE_8 == keyCode && 5 <= keyAction) {
			if (5 == keyAction) {
				getPlayer().switchNextAnalyticsOsdMode();
			}
			return true;
		}

		// All other keys go to the host in every state.
		return (isKeyableState(getState()) && watchingHost.keyDown(keyCode, keyAction));
	}

	@Override public boolean keyUp(int keyCode) {
		return (isKeyableState(getState()) && watchingHost.keyUp(keyCode));
	}

	@Override public void notifyCompleted(final VideoContent videoContent) {
		contentHistory.notifyCompleted(videoContent);
	}

	public void onLogout() {
		reset();
	}

	public void onPause() {
		if (currentContent != null) {
			currentContent.onAppPause();
		}
		// Any open availability or PIN popup is dismissed on pause.
		sudo.dismiss();
	}

	public void onResume() {
		// Only the prepared state goes back to preparing on resume. It returns to State.PREPARED when
		// onVideoPrepared is called again.
		if (getState() == State.PREPARED) {
			// The host is shown as preparing again while the content resumes.
			changeStateTo(State.PREPARING);
			watchingHost.handlePlaybackPreparing(currentContent, false);

			Log.eIf(LOG_FLAGS, currentContent == null);
			if (currentContent != null) {
				currentContent.onAppResume();
			}
		}
	}

	@Override public void playAd(VideoContent mainContent, boolean bringToFront, boolean pausePlaybackWhenReady) {
		Ad ad = AdManager.INSTANCE.getNextAd();
		if (ad != null) {
			AdVideoContent adVideoContent = new AdVideoContent(this, ad, mainContent, bringToFront, pausePlaybackWhenReady);

			// One timeout covers a chain of ads. A later ad only replaces the content to complete,
			// and updateAdContent does not start the timer again.
			if (abortAdTask == null) {
				abortAdTask = new AbortAdTask(adVideoContent);
				abortAdTask.start();
			} else {
				abortAdTask.updateAdContent(adVideoContent);
			}

			playContentInt(adVideoContent, bringToFront, pausePlaybackWhenReady);
		} else {
			// With no ad left, or none queued, the main content plays directly.
			playContentInt(mainContent, bringToFront, pausePlaybackWhenReady);
		}
	}

	/**
	 * Plays the first available channel from the channels cache.
	 */
	@Override public void playAnyAvailableChannel() {
		// When the cache gives no channel, playChannel resets the controller.
		ChannelModel channel = ChannelsCache.getInstance().getFirstAvailableChannel();
		playChannel(channel, false);
	}


	/**
	 * Plays the channel, loading its tracking info first when needed. A <code>null</code> channel
	 * resets the controller.
	 */
	@Override public void playChannel(final ChannelModel channel, final boolean bringToFront) {
		if (channel != null) {
			Log.trace(LOG_FLAGS, this, channel);

			// Tracking info is fetched only once per channel. Both success and failure go on to
			// play, and failure plays without the info.
			if (channel.hasTracking() && channel.getTrackingInfo() == null) {
				RequestManager.getTrackingInfo(channel.id, new RequestResultReceiver() {
					@Override
					public void onRequestError(BaseRequest<?> baseRequest, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
						Log.e(Logger.HTTP, error);
						// Request callbacks post back to the Gdx thread before touching playback.
						GdxHelper.runOnGdxThread(new Runnable() {
							@Override
							public void run() {
								play(contentFactory.playChannel(channel), bringToFront);
							}
						});
					}

					@Override
					public void onRequestFinished(BaseRequest<?> baseRequest, String requestId, Object result, long arg1, int arg2) {
						channel.setTrackingInfo((ChannelModel.TrackingInfo) result);
						GdxHelper.runOnGdxThread(new Runnable() {
							@Override
							public void run() {
								play(contentFactory.playChannel(channel), bringToFront);
							}
						});
					}
				}, null);
			} else {
				play(contentFactory.playChannel(channel), bringToFront);
			}

		} else {
			Log.w(LOG_FLAGS, this, "invalid channel");
			reset();
		}
	}

	@Override
	public void playContent(final VideoContent content, final boolean bringToFront, final boolean pausePlaybackWhenReady) {
		AdManager adManager = AdManager.INSTANCE;
		// When ads are needed, a successful ad request always brings the ad to front, whatever
		// bringToFront says. A failed request plays the content directly.
		if (adManager.isNeedShowAds(content)) {
			adManager.requestAd(content, new AdManager.RequestAdCallback() {
				@Override public void onRequestFinished() {
					playAd(content, true, pausePlaybackWhenReady);
				}
				@Override public void onRequestError() {
					playContentInt(content, bringToFront, pausePlaybackWhenReady);
				}
			});
		} else {
			playContentInt(content, bringToFront, pausePlaybackWhenReady);
		}
	}

	/**
	 * Makes the content current and starts its playback, without availability checks or ads.
	 */
	public void playContentInt(VideoContent content, final boolean bringToFront, final boolean pausePlaybackWhenReady) {
		Log.trace(LOG_FLAGS, this, content);
		// A direct start drops any queued replay of earlier content.
		restartPlaybackTask.reset();
		final AbstractVideoContent videoContent;

		if (content == null) {
			Log.w(LOG_FLAGS, this, "invalid content");

		} else {
			AdManager.INSTANCE.onStartPlayContent(content);
			changeStateTo(State.PREPARING);
			// Live ticking follows the new content; anything that is not a LiveContent stops it.
			currentLiveContent = content instanceof LiveContent ? (LiveContent) content : null;
			if (content instanceof AbstractTvContent) {
				ChannelModel channel = ((AbstractTvContent) content).getChannel();
				Log.wIf(LOG_FLAGS, channel == null, this, "invalid channel");
				// A TV content without a channel is still played, with prLevel -1.
				currentTvContentPrLevel = (channel != null ? channel.prLevel : -1);
				CurrentCategoryHelper.getInstance().onPlayChannel(channel);
			} else {
				currentTvContentPrLevel = -1;
			}

			// Every VideoContent reaching here must be an AbstractVideoContent, or this cast
			// throws ClassCastException.
			videoContent = (AbstractVideoContent) content;
			currentContent = videoContent;
			watchingHost.handlePlaybackPreparing(currentContent, bringToFront);

			// Each player callback is routed to the matching handler above, and these drive the
			// state machine and the host.
			videoContent.play(new AbstractVideoContent.VideoContentCallback() {
				@Override
				public void onError(AbstractVideoContent content, DefaultErrorWrapper errorWrapper) {
					handlePlaybackError(content, errorWrapper);
				}

				@Override
				public void onPlaybackStateChanged(AbstractVideoContent content, boolean isStarted) {
					handlePlaybackStateChanged(content, isStarted);
				}

				@Override
				public void onVideoPrepared(AbstractVideoContent content) {
					handlePlaybackPrepared(content);
				}

				@Override
				public void onWarn(AbstractVideoContent content, ExceptionWithErrorCode error) {
					handlePlaybackWarning(content, error);
				}
			}, pausePlaybackWhenReady);

			// Cleared after the start, so the next askPlayAtStart offers the resume dialog again
			// unless the flag is set once more.
			this.setStartPlayFromHistory(false);

		} // content not_null
	}

	/**
	 * Plays the current history channel, else the last one, else any available channel.
	 *
	 * @param bringToFront
	 *   also lets a channel id count as available without checking the channel itself
	 */
	@Override public void playLastOrAnyAvailableChannel(boolean bringToFront) {
		long channelId = contentHistory.getChannelId();
		long lastChannelId = contentHistory.getLastChannelId();

		// Example: if the history channel fails the check but the last channel passes, the last
		// one is used; if both fail, -2147483648L is used.
		if (! isChannelIdAvailable(channelId, bringToFront)) {
			channelId = isChannelIdAvailable(lastChannelId, bringToFront) ? lastChannelId : -2147483648L;
		}

		ChannelModel channel = ChannelsCache.getInstance().getChannel(channelId);
		// If the cache returns no channel for the chosen id, any available channel plays instead.
		if (channel == null) {
			playAnyAvailableChannel();
		} else {
			playChannel(channel, bringToFront);
		}
	}


	/**
	 * Plays a movie after tracking it as a watched recommendation.
	 *
	 * @param bringToFront
	 *   passed on to the playback
	 */
	@Override
	public void playMovie(VODItemModel movieShortData, AbstractVodService vodService,
	                      PricingMatrix pricingMatrix, boolean bringToFront) {
		Log.wIf(LOG_FLAGS, movieShortData == null, "invalid movie");
		if (movieShortData != null) {
			Log.trace(LOG_FLAGS, this, movieShortData);
			// Tracking happens before the availability check, so it is recorded even if the PIN is
			// later rejected.
			trackRecommendedVod(movieShortData);
			play(contentFactory.playMovie(movieShortData, vodService, pricingMatrix), bringToFront);
		}
	}

	@Override
	public void playPVROrder(PvrOrderModel pvrOrder, boolean bringToFront) {
		Log.wIf(LOG_FLAGS, pvrOrder == null, this, "invalid pvr order");
		if (pvrOrder != null) {
			Log.trace(LOG_FLAGS, this, pvrOrder);
			play(contentFactory.playPvrOrder(pvrOrder), bringToFront);
		}
	}

	@Override
	public void playProgram(ProgramModel program, boolean bringToFront) {
		Log.wIf(LOG_FLAGS, program == null, this, "invalid program");
		if (program != null) {
			Log.trace(LOG_FLAGS, this, program);
			play(contentFactory.playProgram(program), bringToFront);
		}
	}

	@Override
	public void playSeries(VODItemModel movieShortData, AbstractVodService vodService, Series series, boolean bringToFront) {
		Log.wIf(LOG_FLAGS, movieShortData == null, this, "invalid movie");
		Log.wIf(LOG_FLAGS, series == null, this, "invalid episode");
		// Both the item and the episode are required; if either is missing, nothing plays.
		if (movieShortData != null && series != null) {
			Log.trace(LOG_FLAGS, this, movieShortData, series);
			trackRecommendedVod(movieShortData);
			play(contentFactory.playSeries(movieShortData, vodService, series), bringToFront);
		}
	}

	@Override
	public void playTrailer(VODItemModel movieShortData, AbstractVodService vodService, boolean bringToFront) {
		Log.wIf(LOG_FLAGS, movieShortData == null, this, "invalid trailer");
		if (movieShortData != null) {
			Log.trace(LOG_FLAGS, this, movieShortData);
			play(contentFactory.playTrailer(movieShortData, vodService), bringToFront);
		}
	}

	@Override
	public void save(VideoContent content) {
		contentHistory.save(content);
	}

	@Override
	public void setStartPlayFromHistory(boolean startPlayFromHistory) {
		this.startPlayFromHistory = startPlayFromHistory;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append('[');
		builder.append(WatchingController.Helper.toString(state));
		// Result looks like [state|content].
		AbstractVideoContent content = currentContent;
		builder.append('|');
		if (content != null) {
			builder.append(currentContent);
		} else {
			builder.append("\u00f8");
		}
		return builder.append(']').toString();
	}

// ----- Inner types

	private final class AbortAdTask extends GdxDelayedTask {

		AdVideoContent content;

		public AbortAdTask(AdVideoContent content) {
			// The configured timeout is multiplied by 1000, so a setting of 15 gives 15000.
			super(TheApplication.getConfigManager().getAdPlayTimeout() * 1000);
			this.content = content;
		}

		@Override public void run() {
			Log.e(Logger.PLAYBACK, "play ad timeout");
			// On timeout every queued ad is dropped, and the current ad is completed with false.
			AdManager.adsController.clearAds();
			content.completeVideo(false);
		}

		/**
		 * Changes only the ad that the timeout completes; the running timer is kept.
		 */
		public void updateAdContent(AdVideoContent content) {
			this.content = content;
		}
	}

	/**
	 * Replays a content after an error through play(), on the Gdx thread, after an optional delay.
	 */
	private final class RestartPlaybackTask implements Runnable {
		private boolean bringToFront;
		private AbstractVideoContent content;
		/**
		 * Starts true and returns to true on reset; the error paths set it false to skip the PIN
		 * check.
		 */
		private boolean checkContent = true;
		private boolean pausePlaybackWhenReady;

		public void reset() {
			Log.trace(LOG_FLAGS, this);
			GdxHelper.removeRunnable(this);
			pausePlaybackWhenReady = false;
			bringToFront = false;
			checkContent = true;
			content = null;
		}

		@Override public void run() {
			Log.wIf(LOG_FLAGS, content == null);
			// The replay runs only if the content is still current, so a newer playback in the
			// meantime cancels it.
			if (content != null && content.equals(currentContent)) {
				play(content, checkContent, pausePlaybackWhenReady, bringToFront);
			}
		}

		public void setContent(AbstractVideoContent content, boolean pausePlaybackWhenReady, boolean checkContent,
				boolean bringToFront) {
			this.pausePlaybackWhenReady = pausePlaybackWhenReady;
			this.checkContent = checkContent;
			this.bringToFront = bringToFront;
			this.content = content;
		}

		public void start(long timeout) {
			Log.trace(LOG_FLAGS, this);
			// The timeout is a delay in milliseconds; 0 queues the replay for the next Gdx run.
			GdxHelper.runOnGdxThread(this, timeout);
		}
	}
}
