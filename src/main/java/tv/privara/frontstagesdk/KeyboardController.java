package tv.privara.frontstagesdk;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.utils.IntArray;

import tv.privara.frontstagesdk.ads.AdManager;
import tv.privara.frontstagesdk.cache.ChannelServicesCache;
import tv.privara.frontstagesdk.hubmenu.HubScreen;
import tv.privara.frontstagesdk.player.VideoScalingMode;
import tv.privara.frontstagesdk.screens.QuickChannelInputScreen;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MutIntegral;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;
import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.popupcontrols.PopupControlsManager;

/**
 * Routes key events to popups, the watching layer and the screen stack.
 */
public final class KeyboardController implements KeyboardInput {
    /**
     * Minimum gap in ms after the last consumed numeric key before quick channel input may open.
     * See isQuickChannelInputAllowed.
     */
    private static final long QUICK_CHANNEL_INPUT_MIN_DELAY = 1500L;
    private static final MutIntegral.Long t1 = new MutIntegral.Long();
    private static final MutIntegral.Long t2 = new MutIntegral.Long();

    /**
     * Allow to listen for all keyboard keys
     */
    public static interface KeyListener {
        boolean onAfterKeyDown(int key, int repeatCount);
        boolean onAfterKeyUp(int key);
        boolean onBeforeKeyDown(int key, int repeatCount);
        boolean onBeforeKeyUp(int key);
    }

    private final GLListener mainHandler;
    private final GLStackPages stack;
    private final IntArray upKeycodes = new IntArray(false, 4); // key codes whose keydown was not consumed
    private KeyListener filter;
    private KeyupHookListener keyupHookListener;
    /**
     * Wall-clock time of the last numeric key that some stage consumed. It is zero until then, so
     * the first digit always passes the delay check.
     */
    private long numKeyEpoch;
    
    public KeyboardController(GLListener mainHandler, GLStackPages stack) {
        this.mainHandler = mainHandler;
        this.stack = stack;
    }

    private void addUp(int key) {
        if (!upKeycodes.contains(key))
            upKeycodes.add(key);
    }
    
    /**
     * Handles playback and video scaling keys
     */
    private static void handlePlaybackKey(CurrentContent currentVideo, int key) {
        // Playback keys do nothing unless all PVR services are subscribed. They are also ignored
        // while an ad is showing.
        if (!ChannelServicesCache.getInstance().isAllPvrSubscribed()) {
            return;
        }

        if (!AdManager.INSTANCE.isAdShow()) {
            if (AndroidKeys.isPlayKey(key))
                currentVideo.playVideo();
            else if (AndroidKeys.isPauseKey(key))
                currentVideo.pauseVideo();
            else if (AndroidKeys.isTogglePlaybackKey(key))
                currentVideo.switchPlayback();
            else if (AndroidKeys.isAspectKey(key)) {
                VideoScalingMode videoScalingMode = currentVideo.getVideoScalingMode();
                VideoScalingMode tmpVideoScalingMode = VideoScalingMode.ASPECT_FILL;
                // ASPECT_FILL becomes ASPECT_FIT, and every other mode becomes ASPECT_FILL.
                videoScalingMode = videoScalingMode == tmpVideoScalingMode ? VideoScalingMode.ASPECT_FIT : tmpVideoScalingMode;
                currentVideo.setVideoScalingMode(videoScalingMode,null);
            }
        }
    }

    private boolean isAuthenticatedOrTrialMode() {
        return TheApplication.getAuthManager().getAuthStatus().isAuthenticated()
                || TheApplication.isTrialMode();
    }

    /**
     * A place to hook {@code keydown} event after it is processed in {@code keyDown()} method.
     * @param k the key code
     * @param repeatCount the key-down's repeat count
     */
    private boolean onAfterKeyDown(int k, int repeatCount) {
        // Read the field once, so a setFilter or release made meanwhile (even from the filter
        // itself) cannot null it between the check and the call.
        KeyListener filter = this.filter;
        if (filter != null && filter.onAfterKeyDown(k, repeatCount))
            return true;
        
        if (!AndroidKeys.isFirstPress(repeatCount) && AndroidKeys.isBackKey(k))
            if (mainHandler.isHandleLongBack()) {
                
                // Long back only jumps to the watching layer. On layer 0 the key is left
                // unhandled.
                if (mainHandler.getCurrentLayer() != GLListener.UiLayer.WATCHING) {
                    mainHandler.bringToFront(GLListener.UiLayer.WATCHING, true);
                    return true;
                }
            }
        
        return false;
    }
    
    /**
     * A place to hook {@code keyup} event after it is processed in {@code keyUp()} method.
     * @param k the key code
     */
    private boolean onAfterKeyUp(int k) {
        KeyListener filter = this.filter;
        if (filter != null && filter.onAfterKeyUp(k))
            return true;

        // Handle playback keys
        if (AndroidKeys.isPlaybackKey(k)) {
            // Keys matching AndroidKeys.isAspectKey act on any layer. Other playback keys act only while layer 0 is
            // in front; otherwise the key stays unhandled.
            if (AndroidKeys.isAspectKey(k))
                handlePlaybackKey(mainHandler.getCurrentContent(), k);
            else if (mainHandler.getCurrentLayer() == GLListener.UiLayer.WATCHING/*watching video*/)
                handlePlaybackKey(mainHandler.getCurrentContent(), k);
            else
                return false;
            
            return true;
        }// if playback keys
        
        // Handle numeric keys for Quick Channel Input Screen
        if (AndroidKeys.isDigitKey(k)) {
            String hotkey = String.valueOf(AndroidKeys.toDigit(k));
            // Checked before keyUp refreshes the epoch for this key, so the 1500 ms gap counts
            // from the previous consumed digit.
            if (isQuickChannelInputAllowed())
                return startQuickChannelInputScreen(hotkey);
            return false;
        }// if numeric keys

        if (AndroidKeys.isMenuKey(k) || AndroidKeys.isHubKey(k))
            if (isAuthenticatedOrTrialMode()) {
                // From a screen that is not top-level go to layer 2, otherwise go to layer 0.
                mainHandler.bringToFront(!mainHandler.isTopLevelScreenCurrent() ? 2 : 0, true);
                // Evaluated after bringToFront, so it reflects the layer just brought forward.
                HubScreen.setNoShowExitPopup(!mainHandler.isTopLevelScreenCurrent());
                return true;
            } else {
                return false;
            }
        
        if (k == 136)
            if (isAuthenticatedOrTrialMode()) {
                // Works as a toggle. It opens the list screen, or returns to layer 0 if that
                // screen is already current.
                if (!mainHandler.isCategoriesChannelsProgramsListScreenCurrent())
                    startScreen(GLListener.getScreenFactory().createCategoriesChannelsProgramsListScreenIntent());
                else
                    mainHandler.bringToFront(GLListener.UiLayer.WATCHING, true);
                return true;
            } else
                return false;
        
        return false;
    }
    
    /**
     * A place to hook {@code keydown} event before it is processed in {@code keyDown()} method.
     * @param k the key code
     * @param repeatCount the key-down's repeat count
     */
    private boolean onBeforeKeyDown(int k, int repeatCount) {
        KeyListener filter = this.filter;
        return filter != null && filter.onBeforeKeyDown(k, repeatCount);
    }
    
    /**
     * A place to hook {@code keyup} event before it is processed in {@code keyUp()} method.
     * @param k the key code
     */
    private boolean onBeforeKeyUp(int k) {
        KeyListener filter = this.filter;
        return filter != null && filter.onBeforeKeyUp(k);
    }
    
    /**
     * @param key the key code
     * @return {@code true} if the value was contained and is now removed, {@code false} if it wasn't
     */
    private boolean removeUp(int key) {
        return upKeycodes.removeValue(key);
    }
    
    private void startScreen(GLIntent intent) {
        // A null intent from the factory is ignored.
        if (intent != null)
            mainHandler.startScreen(intent);
    }

    private void updateNumKeyEpoch(int keyCode) {
        if (AndroidKeys.isDigitKey(keyCode))
            numKeyEpoch = System.currentTimeMillis();
    }

    public boolean isQuickChannelInputAllowed() {
        if (!AdManager.INSTANCE.isAdShow()) {
            AbstractScreen currentPage = stack.getCurrentPage();
            // Having no current page counts as allowed.
            if (currentPage == null || currentPage.isQuickChannelInputAllowed()) {
                // The comparison is strict. With the last digit at 10000 ms, a key at 11500 is
                // refused and one at 11501 is allowed.
                return (System.currentTimeMillis() - numKeyEpoch) > QUICK_CHANNEL_INPUT_MIN_DELAY;
            }
        }
        return false;
    }

    public boolean keyDown(int keycode, int repeatCount) {
        // A keyup hook lives only until the next keydown.
        keyupHookListener = null;

        // Dispatch order is filter, ad, popup or current layer, then filter again. Every stage
        // that consumes the key refreshes the numeric epoch and calls removeUp, so a stale mark
        // from an earlier press cannot let this key's keyup through.
        if (onBeforeKeyDown(keycode, repeatCount)) {
            updateNumKeyEpoch(keycode);
            removeUp(keycode);
            return true;
        }

        AdManager adManager = AdManager.INSTANCE;
        // While an ad shows, every key is consumed. Keys matching AndroidKeys.isBackKey return to layer 0 from
        // another layer; anything else reopens ad playback.
        if (adManager.isAdShow()) {
            if (AndroidKeys.isBackKey(keycode) && mainHandler.getCurrentLayer() != GLListener.UiLayer.WATCHING) {
                mainHandler.bringToFront(GLListener.UiLayer.WATCHING, true);
            } else {
                adManager.startAdPlaybackScreen();
            }

            updateNumKeyEpoch(keycode);
            removeUp(keycode);
            return true;
        }
        
        // An open popup takes the key ahead of both layers. If it declines, the layers are skipped
        // and only the after-filter runs.
        if (PopupControlsManager.getInstance().isShowingPopup()) {
            if (GdxHelper.keyDown(PopupControlsManager.getInstance().getHost(), keycode, repeatCount)) {
                updateNumKeyEpoch(keycode);
                removeUp(keycode);
                return true;
            }
        } else if (mainHandler.getCurrentLayer() == GLListener.UiLayer.WATCHING) {
            if (mainHandler.getWatchingController().keyDown(keycode, repeatCount)) {
                updateNumKeyEpoch(keycode);
                removeUp(keycode);
                return true;
            }
        } else {
            if (GdxHelper.keyDown(stack, keycode, repeatCount)) {
                updateNumKeyEpoch(keycode);
                removeUp(keycode);
                return true;
            }
        }
        
        if (onAfterKeyDown(keycode, repeatCount)) {
            updateNumKeyEpoch(keycode);
            removeUp(keycode);
            return true;
        }
        
        // The first keydown of a press went unconsumed, so mark the key for keyUp to process. A held
        // key's repeats don't mark it again: once a stage consumed one (a long press), the press's
        // keyup reaches no one, not even a screen that the long press opened.
        if (AndroidKeys.isFirstPress(repeatCount))
            addUp(keycode);
        return false;
    }

    public boolean keyUp(int keycode) {
        // The hook fires once, for the next keyup, before the pending check. So it also sees
        // keyups whose keydown was consumed.
        KeyupHookListener hook = keyupHookListener;
        keyupHookListener = null;
        if (hook != null)
            hook.onHookKeyUp(keycode);
        
        // Only keys whose keydown went unconsumed reach the handlers below.
        if (!removeUp(keycode))
            return false;
        
        if (onBeforeKeyUp(keycode)) {
            updateNumKeyEpoch(keycode);
            return true;
        }
        
        if (PopupControlsManager.getInstance().isShowingPopup()) {
            if (GdxHelper.keyUp(PopupControlsManager.getInstance().getHost(), keycode)) {
                updateNumKeyEpoch(keycode);
                return true;
            }
        } else if (mainHandler.getCurrentLayer() == GLListener.UiLayer.WATCHING) {
            if (mainHandler.getWatchingController().keyUp(keycode))
                return true;
        } else {
            if (GdxHelper.keyUp(stack, keycode)) {
                updateNumKeyEpoch(keycode);
                return true;
            }
        }
        
        if (onAfterKeyUp(keycode)) {
            updateNumKeyEpoch(keycode);
            return true;
        }

        return false;
    }
    
    public void release() {
        keyupHookListener = null;
        filter = null;
    }
    
    public void setFilter(KeyListener filter) {
        this.filter = filter;
    }

    @Override
    public void setKeyupHookListener(KeyupHookListener listener) {
        keyupHookListener = listener;
    }

    public boolean startQuickChannelInputScreen(String hotkey) {
        // If the quick input screen is already on top, return false so the digit stays unhandled.
        if (!(stack.getCurrentPage() instanceof QuickChannelInputScreen)) {
            startScreen(GLListener.getScreenFactory().createQuickInputScreenIntent(hotkey));
            return true;
        }
        return false;
    }
    
}
