/*
 * Shows a full-screen, circular pager over a list of channels while TV content loads or plays.
 * When the pager comes to rest on a channel, the next step depends on that channel: after a
 * device-dependent delay it starts playback through the controller, or it fades or restores the
 * error popup if that channel is already playing, or it shows a subscribe popup. updateContent
 * builds the channel list from the category cache or from favorites, wraps it in a circular
 * adapter and moves the pager to the playing channel. If the categories still have to load, it
 * stops early and runs again from the cache observer callbacks. Key handling shares
 * playbackChannel, channels and channelAdapter with these paths, and during PVR playback some keys
 * open a stop popup instead of acting directly.
 */
package tv.privara.frontstagesdk.watching.ui;

import android.text.TextUtils;
import android.view.Gravity;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.ChannelCategoriesCache;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.cache.ResponseCache;
import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.cache.epg.NowEpg;
import tv.privara.frontstagesdk.channel.management.CurrentCategoryHelper;
import tv.privara.frontstagesdk.model.Authorizer;
import tv.privara.frontstagesdk.model.CategoryModel;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.util.DeviceBrandHelper;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxDelayedTask;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.errorwrapper.ErrorWrapper;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.AbstractTvContent;
import tv.privara.frontstagesdk.widget.Scroller;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.adapter.AbsListCircularAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;
import tv.privara.frontstagesdk.widget.pager.ActorPager;
import tv.privara.frontstagesdk.widget.pager.ActorPagerAdapter;
import tv.privara.frontstagesdk.widget.popupcontrols.popups.PinPopup;


/**
 * Registers itself as the pager's scroll-state, actor-changed and recycler listener, and as an
 * observer of the category cache so that an updateContent deferred by lazy loading can run again.
 */
public final class ChannelLoadingView extends LoadingView<AbstractTvContent> implements AbsList.ScrollStateChangeListener, AbsList.ActorRecyclerListener, ActorPager.ActorChanged, ResponseCache.Observer<List<CategoryModel>> {
    /**
     * Delays playChannel until the pager has rested for a moment; it is stopped whenever scrolling
     * starts, in scrollTo, hide and release.
     */
    private final PlaybackTask playbackTask = new PlaybackTask();
    /**
     * Replays a channel or vertical key 10 ms after the first press was spent only on bringing a
     * faded-out view back.
     */
    private final KeyupTask keyupTask = new KeyupTask();
    
    private final ActorPager channelPager;
    private AbsListCircularAdapter<Object> channelAdapter;
    /**
     * Backing list for ChannelPagerAdapter, replaced on each updateContent; it must be set before
     * scrollTo looks up an index in it.
     */
    private List<ChannelModel> channels;
    /**
     * Channel of the current video content, refreshed in updateContent; isCurrentChannelPlayback
     * compares it with the pager's active item to tell whether the user has browsed away.
     */
    private ChannelModel playbackChannel;
    /**
     * Latest now-playing EPG, null until the first response; each item built by getActor receives
     * it.
     */
    private NowEpg nowEpg;
    private PopupMessage subcribePopup;
    private PopupMessage stopPvrPopup;
    /**
     * Id of the EPG request in flight; while it is non-empty, requestEpg sends nothing new, and it
     * is cleared on response, on error and in release.
     */
    private String requestEpgId;
    private final Actor blockGesture;

    /**
     * Integer.MIN_VALUE means there is no previous channel; the back key on brand-specific devices
     * returns to this id.
     */
    private long prevChannelId = Integer.MIN_VALUE;
    private ChannelCategoriesCache channelCategoriesCache = ChannelCategoriesCache.getInstance();

    public ChannelLoadingView(final GLListener listener, final WatchingController controller) {
        super(listener, controller);
        setLayoutWithGravity(true);
        
        channelPager = new ActorPager(null, 1, listener.getKeyboardController());
        channelPager.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        channelPager.setNavigationKeyMode(AbsList.NavigationKeyMode.UP);
        if(!DeviceTypeChecker.INSTANCE.isStbOrTv()) channelPager.setBigRangeScrollingEnabled(false);
        // Each of the three callbacks registered here is detached again in release before the
        // adapter is cleared.
        channelPager.setActorChanged(this);
        channelPager.setScrollStateChangeListener(this);
        channelPager.setActorRecyclerListener(this);
        channelPager.setStartPanCoaxial(true);
        addActor(channelPager);
        
        // With a navigation bar present, a strip of that bar's height at the top swallows every
        // touch, so gestures starting there never reach the pager.
        if(SizeHelper.getNavigationBarHeight() > 0) {
            blockGesture = new Actor(null) {
                @Override
                public boolean onInterceptTouchEvent(Actor.TouchEvent event) {
                    // swallow events
                    return true;
                }
            };
            blockGesture.setDesiredSize(Actor.MATCH_PARENT, SizeHelper.getNavigationBarHeight());
            blockGesture.setGravity(Gravity.TOP);
            blockGesture.setInterceptable(true);
            addActor(blockGesture);
        } else {
            // The field is final, so it is set to null here as well; release checks for null
            // before removing it.
            blockGesture = null;
        }
    }
    
    @Override
    public void applyVisitor(Visitor visitor) {
        // Hands this view to the visitor; ChannelLoadingVisitor's handler reruns updateContent
        // after the base handling.
        visitor.handle(this);
    }

    @Override
    protected void dismissPopups(boolean animated) {
        // Closes the two popups this view owns before the base class closes its own, so no
        // stop-PVR or subscribe popup survives a page change.
        dismissStopPvrPopup();
        dismissSubscribePopup();
        super.dismissPopups(animated);
    }

    @Override
    protected boolean handleExitPopupClick(int keycode) {
        // On leanback devices the back key brings the WATCHING layer to front, but the key still goes on to
        // super.
        if(DeviceTypeChecker.INSTANCE.hasFeatureLeanback()) {
            if(likeBackKey(keycode)) mainHandler.bringToFront(GLListener.UiLayer.WATCHING, true);
        }
        
        return super.handleExitPopupClick(keycode);
    }

    @Override
    public void handleLongTap(int keyCode) {
        // The base long-tap handling always runs; the channel playback screen opens only in the
        // watching state and outside trial mode.
        super.handleLongTap(keyCode);

        // only if the content in watching state
        if(!isWatching()) return;
        
        if(!TheApplication.isTrialMode()) startScreen(GLListener.getScreenFactory().createChannelPlaybackScreenIntent(keyCode));
    }

    @Override
    public void handlePlaybackError(ErrorWrapper errorWrapper) {
        dismissStopPvrPopup();
        dismissSubscribePopup();
        
        // Returns the pager to the playing channel so the error concerns the visible page;
        // scrollTo returns false without effect if the pager is already there or the channel is
        // null.
        scrollTo(playbackChannel);
        
        super.handlePlaybackError(errorWrapper);
    }

    @Override
    protected boolean handlePlaybackErrorPopupClick(final int keycode) {
        // A missing playback channel is only logged here; the check below then leaves the key to
        // super.
        Log.wIf(Logger.GL, playbackChannel == null, "playback channel is invalid");
        
        // Opens zapping for the playing channel only when it is known and the main handler is on
        // the WATCHING layer; otherwise super decides.
        if(AndroidKeys.isOkKey(keycode) && playbackChannel != null && GLListener.UiLayer.WATCHING == mainHandler.getCurrentLayer()) {
            startScreen(LoadingView.getScreenFactory().createZappingScreenIntent(mainHandler, playbackChannel.id));
            return true;
        }
        
        return super.handlePlaybackErrorPopupClick(keycode);
    }

    @Override
    public void handlePlaybackPrepared() {
        super.handlePlaybackPrepared();
        
        // check current playback
        if(isCurrentChannelPlayback()) {
            // The stop-PVR popup is closed only when the prepared video is live, and if such a
            // popup existed at that point a warning is logged.
            if(VideoType.isLive(getVideoContent().getVideoType())) {
                Log.wIf(Logger.GL, stopPvrPopup != null, "stop pvr popup is not null");
                dismissStopPvrPopup();
            }
            
            dismissSubscribePopup();
            updateContent();
            // Fades only when the scroll state is 0, the state onScrollStateChanged treats as
            // settled, so a scroll in progress is not disturbed.
            if(channelPager.getScrollState() == 0) fade(true);
        }
    }

    @Override
    public void handlePlaybackPreparing() {
        super.handlePlaybackPreparing();
        
        dismissSubscribePopup();
        dismissStopPvrPopup();
        
        // Rebuilds the list so the pager moves to the channel now being prepared and prevChannelId
        // records the one before it.
        updateContent();
    }

    @Override
    protected void handleTap(int tapCount) {
        // only in watching state
        if(!isWatching()) return;
        
        // A single tap opens the program screen; any other tap count opens the near screen, except
        // in trial mode where the intent stays null and nothing starts.
        final GLIntent intent = SINGLE_TAP == tapCount ? LoadingView.getScreenFactory().createProgramScreenIntent(null) : TheApplication.isTrialMode() ? null : LoadingView.getScreenFactory().createNearScreenIntent();
        
        if(null != intent) startScreen(intent);
    }
    
    @Override
    protected void handleVisibilityChanged() {
        super.handleVisibilityChanged();
        updateContent();
        // Coaxial pan start is enabled only while this view is hidden; the fade runs only once
        // updateContent has created an adapter.
        channelPager.setStartPanCoaxial(!isActorVisible());
        if(null != channelAdapter) fade(true);
    }
    
    @Override
    public void hide() {
        Log.sv(Logger.GL);
        // Stops the pending playback first so that a channel switch queued by browsing cannot fire
        // after the view is hidden.
        playbackTask.stop();
        dismissStopPvrPopup();
        dismissSubscribePopup();
        super.hide();
        Log.ev(Logger.GL);
    }
    
    @Override
    public boolean keyDown(int keycode, int source) {
        // Only repeated (non-first) presses are handled here: OK acts as a double tap, and channel
        // or vertical keys open zapping if the channel cache is not empty.
        if(!AndroidKeys.isFirstPress(source)) {
            // only if the content in watching state 
            if(isWatching()) {
                if(AndroidKeys.isOkKey(keycode)) {
                    handleTap(DOUBLE_TAP);
                    return true;
                } else if((AndroidKeys.isChannelKey(keycode) || AndroidKeys.isVerticalKey(keycode)) && !ChannelsCache.getInstance().get().isEmpty()) {
                    startScreen(LoadingView.getScreenFactory().createZappingScreenIntent(mainHandler));
                    return true;
                }
            }
        }
        return super.keyDown(keycode, source);
    }
    
    @Override
    public boolean keyUp(int keycode) {
        // A real key-up cancels any queued replay so the same key is not handled twice.
        keyupTask.stop();
        
        if(likeBackKey(keycode)) {
            if(isCurrentChannelPlayback()) {
                // Back during PVR playback on the shown channel opens the stop popup if the view
                // is hidden, or if it has been preparing or failing for over 2000 ms; for example,
                // 2500 ms in the error state opens it, while 1500 ms falls through.
                if(VideoType.isPvr(getVideoContent().getVideoType()) && (((isPreparingState() || isErrorState()) && 2000 < getStateDuration()) || !isActorVisible())) {
                    showStopPvrPopup(keycode);
                    return true;
                }
                
                // On devices matched by the brand check, with a previous channel known, back
                // forgets the current category, rebuilds the list and scrolls to the previous
                // channel; if that scroll fails the key continues below.
                if(DeviceBrandHelper.isSumavision() && prevChannelId != Integer.MIN_VALUE) {
                    CurrentCategoryHelper.getInstance().forgetCurrent();
                    updateContent();
                    if(scrollTo(ChannelsCache.getChannel(prevChannelId, channels))) return true;
                }

                if(DeviceTypeChecker.INSTANCE.hasFeatureLeanback()) {
                    mainHandler.bringToFront(GLListener.UiLayer.MENU, true);
                    return true;
                }
            } else {
                // The pager was browsed away from the playing channel, so back first returns to
                // it; the key goes to super only when scrollTo returns false.
                if(scrollTo(playbackChannel)) return true;
            }
        } else if(AndroidKeys.isDigitKey(keycode)) {
            // Digit keys use the same PVR condition as back, so quick channel input is postponed
            // behind the stop popup.
            if(isCurrentChannelPlayback() && VideoType.isPvr(getVideoContent().getVideoType()) && (((isPreparingState() || isErrorState()) && 2000 < getStateDuration()) || !isActorVisible())) {
                showStopPvrPopup(keycode);
                return true;
            }
        } else if(AndroidKeys.isStopKey(keycode)) {
            // Unlike back and digits, Stop does not wait 2000 ms: any preparing or error state, or
            // a hidden view, is enough.
            if(isCurrentChannelPlayback() && VideoType.isPvr(getVideoContent().getVideoType()) && ((isPreparingState() || isErrorState()) || !isActorVisible())) {
                showStopPvrPopup(keycode);
                return true;
            }
        } else if(AndroidKeys.isChannelKey(keycode) || AndroidKeys.isVerticalKey(keycode)) {
            // This PVR check does not require the pager to rest on the playing channel, so
            // browsing is always intercepted during PVR playback.
            if(VideoType.isPvr(getVideoContent().getVideoType())) {
                showStopPvrPopup(keycode);
                return true;
            }
            
            // When the view is hidden and fully transparent, the press only resets fading;
            // keyupTask then calls keyUp again with the same code 10 ms later to perform the
            // scroll.
            if(!isActorVisible() && 0.0f == color.a) {
                keyupTask.start(keycode);
                resetFading();
                return true;
            }
            
            // The pager gets the key first; only if it declines do down and up scroll it by one
            // page.
            if(GdxHelper.keyUp(channelPager, keycode)) return true;
            if(AndroidKeys.isDownKey(keycode)) return channelPager.smoothScrollDown();
            if(AndroidKeys.isUpKey(keycode)) return channelPager.smoothScrollUp();
        } else if(AndroidKeys.isInfoKey(keycode)) {
            if(isWatching()) {
                handleTap(SINGLE_TAP);
                return true;
            }
        }
        
        return super.keyUp(keycode);
    }

    @Override
    public void onActorChanged(int oldIndex, int newIndex, Actor a, Actor b) {
        Log.trace(Logger.GL);
        // Any page change closes every popup, including those of the base class.
        dismissPopups(true);
    }

    @Override
    public void onActorRecycled(AbsList parent, Actor actor) {
        ((ChannelLoadingItem)actor).recycle();
    }

    @Override
    public void onError(ExceptionWithErrorCode ewe) {
        // The observer is registered only when updateContent deferred; it is removed first so one
        // load result triggers one retry, and success or error both rerun updateContent.
        channelCategoriesCache.removeObserver(this);
        updateContent();
    }

    @Override
    public void onLoadingChanged() {
        super.onLoadingChanged();
        // Only the active item reflects the loading flag; other items take it from getActor when
        // they are built.
        updateActiveLoading();
    }

    @Override
    public void onNext(List<CategoryModel> result) {
        channelCategoriesCache.removeObserver(this);
        updateContent();
    }

    @Override
    public boolean onPinSwiped(final PinPopup.SwipeListener.Direction direction) {
        // Swipes on the PIN popup scroll the pager only while this view is visible; false leaves
        // the swipe to the caller.
        if(isActorVisible()) {
            if(PinPopup.SwipeListener.Direction.UP == direction) channelPager.smoothScrollUp();
            else channelPager.smoothScrollDown();
            return true;
        }
        
        return false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        Log.trace(Logger.GL, Scroller.Helper.toString(state));
        
        // State 0 is the settled pager; a null or unsubscribed channel leads to the subscribe
        // popup, and a subscribed channel other than the playing one is queued for playback.
        if(0 == state) {
            ChannelModel channel = getCurrentChannelInList();
            
            // welcome browsing
            if(null != channel && channel.isSubscribed()) {
                if(!isCurrentChannelPlayback()) {
                    playbackTask.start(channel);
                } else {
                    // If the pager rests on the playing channel, it fades unless that channel is
                    // still preparing or has failed, in which case the error popup is brought
                    // back.
                    if(!isPreparingState() && !isErrorState()) fade(true);
                    else {
                        Log.trace(Logger.GL, "playback channel is being prepared or failed:", playbackChannel);
                        restorePlaybackErrorPopup();
                    }
                }
            } else {
                // show unsubscribed popup
                showSubscribePopup();
            }
        } else {
            // Any movement cancels queued playback, closes the stop-PVR and exit popups and brings
            // the view back from fading.
            playbackTask.stop();
            dismissStopPvrPopup();
            dismissExitPopup();
            resetFading();
        }
    }

    @Override
    public void release() {
        // Stops both tasks, the cache observer and the EPG request before detaching pager
        // callbacks and the adapter, so none of them can reach a released view.
        keyupTask.stop();
        playbackTask.stop();
        channelCategoriesCache.removeObserver(this);
        RequestManager.cancelRequestsByIds(requestEpgId);
        requestEpgId = null;
        if(null != blockGesture) removeActor(blockGesture);
        channelPager.recycleAll();
        channelPager.setActorChanged(null);
        channelPager.setActorRecyclerListener(null);
        channelPager.setScrollStateChangeListener(null);
        channelPager.setAdapter(null);
        super.release();
    }

    @Override
    public void show() {
        super.show();
        // The pager is made fully opaque before jumping to the playing channel and showing its
        // loading state.
        channelPager.color.a = 1.0f;
        scrollTo(playbackChannel);
        updateActiveLoading();
    }
    
    private void dismissStopPvrPopup() {
        if(null != stopPvrPopup) {
            // The reference is cleared after release so the next show builds a new popup.
            releasePopup(stopPvrPopup);
            stopPvrPopup = null;
        }
    }
    
    private void dismissSubscribePopup() {
        if(null != subcribePopup) {
            releasePopup(subcribePopup);
            subcribePopup = null;
        }
    }

    /**
     * Returns channel that is in list and the pager is currently on it.
     * @return ChannelModel
     */
    private ChannelModel getCurrentChannelInList() {
        // Null until updateContent has created an adapter; the item at the pager's active index is
        // taken to be a ChannelModel.
        return null != channelAdapter ? (ChannelModel)channelAdapter.getItem(channelPager.getActiveIndex()) : null;
    }

    /**
     * type is the key that opened the popup; OK replays that key's action. A digit starts quick
     * channel input with that digit, for example 5 gives "5", a channel or vertical key scrolls
     * the pager, and back or Stop completes the current content. OK is consumed even when quick
     * input is not allowed; keys other than OK and back return false.
     */
    private boolean handleStopPvrPopupClick(final int keycode, final int type) {
        if(likeBackKey(keycode)) {
            // Back on the stop popup always consumes the key. Leanback devices bring the MENU layer to
            // front; others just dismiss the popup.
            if(DeviceTypeChecker.INSTANCE.hasFeatureLeanback()) mainHandler.bringToFront(GLListener.UiLayer.MENU, true);
            else dismissStopPvrPopup();
            return true;
        }
        
        if(AndroidKeys.isOkKey(keycode)) {
            if(AndroidKeys.isDigitKey(type)) {
                final String firstDigit = String.valueOf(AndroidKeys.toDigit(type));
                if(mainHandler.getKeyboardController().isQuickChannelInputAllowed()) return mainHandler.getKeyboardController().startQuickChannelInputScreen(firstDigit);
            } else if(AndroidKeys.isChannelKey(type) || AndroidKeys.isVerticalKey(type)) {
                if(GdxHelper.keyUp(channelPager, type)) return true;
                if(AndroidKeys.isDownKey(type)) return channelPager.smoothScrollDown();
                if(AndroidKeys.isUpKey(type)) return channelPager.smoothScrollUp();
            } else {
                controller.getCurrentContent().completeContent();
            }
            return true;
        }
        
        return false;
    }

    private boolean handleSubscribePopupClick(int keycode) {
        // OK opens the subscription screen for the channel under the pager; if that channel is
        // missing or already subscribed, a warning is logged and the key is not consumed.
        if(AndroidKeys.isOkKey(keycode)) {
            final ChannelModel channel = getCurrentChannelInList();
            Log.wIf(Logger.GL, null == channel || channel.isSubscribed(), "current pager channel is invalid or already subscribed:", channel);
            
            if(null != channel && !channel.isSubscribed()) {
                startScreen(LoadingView.getScreenFactory().createChannelSubscriptionScreenIntent(channel));
                return true;
            }
        }
        
        return false;
    }
    
    private boolean isCurrentChannelPlayback() {
        // True only when a playback channel is known and the pager rests on an equal channel.
        return null != playbackChannel && playbackChannel.equals(getCurrentChannelInList());
    }
    
    private void requestEpg() {
        if(TextUtils.isEmpty(requestEpgId)) {
            // At most one now-programs request runs at a time; its result is kept and applied to
            // the active item at once.
            requestEpgId = EpgCache.getInstance().getNowPrograms(new EpgCache.EpgCallback2<NowEpg>() {
                @Override
                public void onError(ExceptionWithErrorCode exc) {
                    requestEpgId = null;
                }
                
                @Override
                public void onReceive(NowEpg response) {
                    requestEpgId = null;
                    nowEpg = response;
                    updateActiveProgram();
                }
            });
        }
    }

    /**
     * Scrolls to specified channel. The channel must be in adapter.
     * @param channel
     * @return false if the channel is invalid, is not in the list or is already the active channel of channel pager
     */
    private boolean scrollTo(final ChannelModel channel) {
        if(null == channel) {
            Log.w(Logger.GL, "channel is invalid");
            return false;
        }
        
        final int channelIndex = channels.indexOf(channel);
        
        if(-1 == channelIndex) {
            Log.w(Logger.GL, "channel is not in list:", channel);
            return false;
        }
        
        // Already on the channel: scrolling is stopped and false is returned, so callers such as
        // keyUp fall through to other handling.
        if(channel.equals(getCurrentChannelInList())) {
            channelPager.stopScrolling();
            channelPager.abortBigRangeScrolling();
            return false;
        }
        
        // Queued playback and any running pager animation are cancelled before the jump, so an
        // older fade sequence cannot jump a second time.
        playbackTask.stop();
        channelPager.clearActions();
        
        final boolean visible = isActorVisible();
        resetFading();
        
        // Hidden view: jump immediately with no animation.
        if(!visible) {
            dismissPopups(true);
            
            channelPager.stopScrolling();
            channelPager.abortBigRangeScrolling();
            // The list index is converted into the circular adapter's index space before being set
            // as active.
            channelPager.setActiveIndex(channelAdapter.getCircularIndex(channelIndex));
            
            // Called directly so the settled-state logic (playback, fade or popups) also runs
            // after a programmatic jump.
            onScrollStateChanged(0);
        } else {
            channelPager.color.a = 1.0f;
            // Visible view: fades to 0.3 alpha over 0.15, jumps in the completion listener, then
            // returns to full alpha over 0.05.
            channelPager.action(Sequence.$(
                    FadeTo.$(0.3f, 0.15f).setCompletionListener(new OnActionCompleted() {
                        @Override
                        public void completed(Action action) {
                            dismissPopups(true);
                            
                            channelPager.stopScrolling();
                            channelPager.abortBigRangeScrolling();
                            channelPager.setActiveIndex(channelAdapter.getCircularIndex(channelIndex));
                            
                            onScrollStateChanged(0);
                        }
                    }), FadeTo.$(1.0f, 0.05f)));
        }
        
        return true;
    }
    
    /**
     * Convenient method for setting adapter to channel pager.
     * @param adapter
     */
    private void setAdapter(final ListAdapter<?> adapter) {
        // On STB and TV devices, scrolling is stopped before the adapter is swapped.
        if(DeviceTypeChecker.INSTANCE.isStbOrTv()) channelPager.stopScrolling();
        channelPager.setAdapter(adapter);
    }
    
    private void showStopPvrPopup(final int type) {
        // An open stop popup is only brought to the front, so repeated keys never stack popups.
        if(null != stopPvrPopup) {
            PopupMessagesController.bringToFront(stopPvrPopup);
        } else {
            final DeviceTypeChecker checker = DeviceTypeChecker.INSTANCE;
            
            // Leanback devices get the return-to-live-or-menu texts and the others the PVR stop
            // texts; the popup hides after 5000 ms.
            stopPvrPopup = createPopupBuilder(checker.hasFeatureLeanback() ? R.string.return_to_live_or_menu : R.string.pvr_stop_playback, checker.hasFeatureLeanback() ? R.string.return_to_live_or_menu_msg : R.string.pvr_stop_playback_msg)
                    .setClickListener(new PopupMessage.MessageClickListener() {
                        @Override
                        public boolean onMessageClick(final boolean fromKeyboard, PopupMessage message) {
                            // enable OK as default button
                            return fromKeyboard && handleStopPvrPopupClick(66, type);
                        }
                    }).setKeyListener(new PopupMessage.MessageKeyListener() {
                        @Override
                        public boolean onMessageKeyPressed(final int keycode, PopupMessage message) {
                            return handleStopPvrPopupClick(keycode, type);
                        }
                    }).setHideListener(new PopupMessage.MessageHideListener() {
                        @Override
                        public void onMessageStartHide(PopupMessage message) {
                            // release reference
                            if(message == stopPvrPopup) {
                                stopPvrPopup = null;
                                message.release();
                            }
                        }
                    }).setTimeoutMs(5000L)
                .build();
            PopupMessagesController.show(stopPvrPopup);
        }
    }
    
    private void showSubscribePopup() {
        // Loading is switched off and fading reset first so the popup appears over a visible, idle
        // view.
        setLoading(false);
        resetFading();
        
        if(null != subcribePopup) {
            PopupMessagesController.bringToFront(subcribePopup);
        } else {
            // Unlike the stop popup, this one has no timeout or hide listener, so it stays until
            // dismissSubscribePopup runs.
            subcribePopup = createPopupBuilder(Authorizer.RejectReason.UNSUBSCRIBED)
                    .setClickListener(new PopupMessage.MessageClickListener() {
                        @Override
                        public boolean onMessageClick(boolean fromKeyboard, PopupMessage message) {
                            // enable OK as default button
                            return fromKeyboard && handleSubscribePopupClick(66);
                        }
                    }).setKeyListener(new PopupMessage.MessageKeyListener() {
                        @Override
                        public boolean onMessageKeyPressed(int keycode, PopupMessage message) {
                            return handleSubscribePopupClick(keycode);
                        }
                    }).build();
            
            PopupMessagesController.show(subcribePopup);
        }
    }
    
    private void updateActiveLoading() {
        // Only the active item is updated here; other items get the same state in getActor when
        // they are built.
        if(null != channelAdapter) {
            final ChannelLoadingItem item = (ChannelLoadingItem)channelPager.getActiveActor();
            if(null != item) item.setLoading(isLoading());
        }
    }

    private void updateActiveProgram() {
        if(null != channelAdapter) {
            final ChannelLoadingItem item = (ChannelLoadingItem)channelPager.getActiveActor();
            // Nothing happens until the first EPG response has arrived.
            if(null != item && null != nowEpg) item.updateProgramInfo(nowEpg);
        }
    }
    
    private void updateContent() {
        Log.trace(Logger.GL);
        
        // Runs on every update; requestEpg itself skips the call while a request is in flight.
        requestEpg();
        
        final ChannelModel channel = getVideoContent().getChannel();
        
        // update prev channel for exit via "back"
        if(null != channel && null != playbackChannel && channel.id != playbackChannel.id) prevChannelId = playbackChannel.id;
        
        playbackChannel = channel;
        
        if(null != channel) {
            // On STB and TV devices the list is a copy of the current category's channels, or of
            // favorites when no category is set; other devices use the favorites list directly.
            if(DeviceTypeChecker.INSTANCE.isStbOrTv()) {
                // create channel list
                final CategoryModel currentCategory = CurrentCategoryHelper.getInstance().getCurrent();
                if(null != currentCategory) {
                    // lazy load channels
                    if(channelCategoriesCache.updateIfEmpty()) {
                        channelCategoriesCache.observeOnGdxThread(this);
                        return;
                    }

                    channels = new ArrayList<ChannelModel>(channelCategoriesCache.getChannelsByCategory(currentCategory.id));
                } else {
                    channels = new ArrayList<ChannelModel>(ChannelsCache.getInstance().getFavoriteChannels());
                }
            } else {
                channels = ChannelsCache.getInstance().getFavoriteChannels();
            }
            
            channelAdapter = new AbsListCircularAdapter<Object>(1, new ChannelPagerAdapter());
            setAdapter(channelAdapter);
            // A new circular adapter is built on each update and the pager is set to the playing
            // channel's position in it.
            channelPager.setActiveIndex(channelAdapter.getCircularIndex(channels.indexOf(playbackChannel)));
        } else {
            // Without a channel the pager gets no adapter, so it shows no pages.
            setAdapter(null);
        }
    }
    
    private final class PlaybackTask extends GdxDelayedTask {
        private ChannelModel channel;
        
        PlaybackTask() {
            // Browsing waits 700 ms on STB and TV devices and 1500 ms elsewhere before playback
            // starts.
            super(DeviceTypeChecker.INSTANCE.isStbOrTv() ? 700 : 1500);
        }
        
        @Override
        public void run() {
            super.run();
            Log.trace(Logger.GL);
            // Focus is taken from the pager before the controller switches to the chosen channel.
            channelPager.focus(null, 0);
            controller.playChannel(channel, false);
        }
        
        public void start(ChannelModel channel) {
            super.start();
            Log.trace(Logger.GL, channel, "in:", T1.set(getDelyaMs()), "ms");
            this.channel = channel;
        }
        
        @Override
        public void stop() {
            // The channel is cleared so a stopped task keeps no reference to it.
            channel = null;
            super.stop();
        }
    }
    
    public static final class ChannelLoadingVisitor extends Visitor {
        /**
         * Base handling runs first, then the channel list is rebuilt from the current content.
         */
        public void handle(final ChannelLoadingView view) {
            super.handle(view);
            view.updateContent();
        }
    }

    private final class KeyupTask extends GdxDelayedTask {
        private int code;
        
        KeyupTask() {
            // The short 10 ms delay gives resetFading time to take effect before the key is
            // replayed.
            super(10);
        }
        
        @Override
        public void run() {
            super.run();
            Log.trace(Logger.GL, "code:", T1.set(code));
            keyUp(code);
        }
        
        public void start(final int code) {
            super.start();
            this.code = code;
            Log.trace(Logger.GL, "code:", T1.set(code), "in:", T1.set(getDelyaMs()), "ms");
        }
        
        @Override
        public void stop() {
            // Code 0 marks that no key is queued.
            code = 0;
            super.stop();
        }
    }
    
    private final class ChannelPagerAdapter extends ActorPagerAdapter {
        @Override
        public Actor getActor(final int index, Actor recycledActor) {
            // A recycled actor is reused when given; otherwise a new full-size item is created.
            ChannelLoadingItem item = (ChannelLoadingItem)recycledActor;
            final ChannelModel channelIn = channels.get(index);
            final ChannelModel channel = playbackChannel;
            
            // Logs an error when no channel is playing, before the id comparison below.
            Log.eIf(Logger.GL, null == channel, "playback channel is invalid");
            // Every item, new or recycled, gets its channel content and the current EPG, and
            // loading is shown only on the playing channel.
            final boolean itemContentPlaying = channelIn.id == channel.id;
            
            if(null == item) {
                item = new ChannelLoadingItem(null);
                item.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
            }
            // Every item, new or recycled, gets its channel, the current video content and whether
            // that channel is the one playing; loading shows only on the playing channel.
            item.setContent(channelIn, getVideoContent(), itemContentPlaying);
            
            item.updateProgramInfo(nowEpg);
            item.setLoading(isLoading() && itemContentPlaying);
            
            return item;
        }
        
        @Override
        public int getItemCount() {
            return channels.size();
        }
        
        @Override
        public Object getItem(int index) {
            return channels.get(index);
        }
        
        @Override
        public String getPageTitle(int index) {
            // Pages carry no titles.
            return "";
        }
    }
}
