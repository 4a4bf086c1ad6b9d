/*
 * Keeps a single stack of popup messages and turns each change of that stack into one step on the
 * view host. Callers add or remove messages through the static show and hide helpers or the
 * instance methods, and the stack reports every change to onChanged, which runs processNextState.
 * processNextState compares the stack's top order index with the one it last acted on. From that
 * it picks an in-place update, a show, a show stacked over the old top, a hide exposing an older
 * message, or a full hide. It holds mAnimating until the host calls onAnimationCompleted, which
 * runs processNextState again to catch up on changes made in the meantime. Each new top gets a
 * timeout runnable posted on the host, which removes that message from the stack when it fires.
 */
package tv.privara.frontstagesdk.widget.message;

import android.view.KeyEvent;
import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
/**
 * Singleton that is both the stack's change listener and the host's callback, so stack changes and
 * view events all flow through this one instance.
 */
public final class PopupMessagesController implements PopupMessageStack.StackChangedListener, PopupMessagesViewHost.HostCallback {

    /**
     * Built when the class loads; the private constructor registers it with the view host, so the
     * instance getInstance returns is already wired to the host.
     */
    private static PopupMessagesController ourInstance = new PopupMessagesController();

    /**
     * Must be set through setGlListener before the stack first changes, because onChanged calls it
     * without a null check.
     */
    private GLListener mGlListener;

    /**
     * Flag saved by the latest onChanged; processNextState reads it only when the top order index
     * is unchanged, to refresh the top view and restart its timeout.
     */
    private boolean mOnlyTopChanged;

    /**
     * Top message after the last processed change; it is compared by identity with the current
     * top, and it receives notifyHide when it leaves the top.
     */
    private PopupMessage mLastTopPopupMessage;

    /**
     * Kept so that removeTimeout can cancel it on the host before a new timeout is posted.
     */
    private TimeoutRunnable mLastTimeoutRunnable;

    /**
     * Passing this registers the controller for onChanged on every stack change.
     */
    private PopupMessageStack mMessageStack = new PopupMessageStack(this);
    /**
     * Holds one PopupMessageView per shown message, and its last child is the visible top.
     */
    private PopupMessagesViewHost mPopupMessagesViewHost = new PopupMessagesViewHost(null);

    /**
     * True while a show/hide animation is running; state changes are deferred until it completes.
     */
    private boolean mAnimating;

    /**
     * Order index that was on top after the last processed state change (-1 when empty).
     */
    private long mLastTopOrderIndex = -1L;

    /**
     * Set of listeners, which is notified, when any of the system messages visibility is changed
     */
    private final ArrayList<VisibilityListener> mVisibilityListeners = new ArrayList<VisibilityListener>();

    /**
     * Called through onMessageVisibilityChange when the host starts showing or hiding a view.
     */
    public interface VisibilityListener {
        void onMessagesVisibleChanged(boolean visible);
    }

    /**
     * Takes the message out and puts it back through showMessage, so it lands on the stack anew.
     * It is skipped for null, or when the message already is the top, compared by identity.
     */
    public static void bringToFront(PopupMessage popupMessage) {
        if (popupMessage != null && getInstance().mMessageStack.getTopPopupMessage() != popupMessage) {
            getInstance().hideSpecific(popupMessage);
            getInstance().showMessage(popupMessage);
        }
    }

    /**
     * Timeout task that remembers the message it was created for.
     */
    private abstract class TimeoutRunnable implements Runnable {
        private PopupMessage mPopupMessage;
        protected TimeoutRunnable(PopupMessage message) {
            mPopupMessage = message;
        }
        public PopupMessage getPopupMessage() {
            return mPopupMessage;
        }
    }

    public static PopupMessagesController getInstance() {
        return ourInstance;
    }

    public static void hideAllTags(String... tags) {
        getInstance().hideAllByTag(tags);
    }

    public static void hideSpecificMessage(PopupMessage message) {
        getInstance().hideSpecific(message);
    }

    /**
     * Runs on the host when a timeout fires; the removal reaches the view through onChanged like
     * any other removal.
     */
    private void onTimeout(PopupMessage message) {
        mMessageStack.removeSpecific(message);
    }

    /**
     *  Main state machine.
     */
    private void processNextState() {
        // A call made while locked only logs. The change is not lost, because onAnimationCompleted
        // calls this method again and it then reads the stack's current top.
        if (!mAnimating) {
            // -1 stands for an empty stack, both here and in mLastTopOrderIndex.
            long currentTopIndex = mMessageStack.getTopOrderIndex();
            PopupMessage currentTopMessage = mMessageStack.getTopPopupMessage();

            // all state changes are asynchronous,
            // that's why we must prevent any changes before the end of current animation
            mAnimating = true;

            // Same top position: only in-place updates run and no animation starts, so the lock
            // must be released here, or nothing would call onAnimationCompleted to release it.
            if (currentTopIndex == mLastTopOrderIndex) {
                mAnimating = false; // release animation lock immediately
                // The stack marked the change as top-only, so the top view is refreshed and its
                // timeout restarts from full length.
                if (mOnlyTopChanged) {
                    Log.trace(Logger.GL, "state 0, update top");
                    mPopupMessagesViewHost.updateTop(currentTopMessage);
                    setTimeoutMessage(currentTopMessage);
                }
                else if (mLastTopPopupMessage != currentTopMessage) {
                    // A different message instance sits at the same index; its view is refreshed
                    // but the running timeout is kept.
                    Log.w(Logger.GL, "state 0, top messages are not equals update top");
                    mPopupMessagesViewHost.updateTop(currentTopMessage);
                }
                else {
                    Log.trace(Logger.GL, "state 0, nothing changed");
                }
            }
            else if (currentTopIndex != -1L && mLastTopOrderIndex == -1L) {
                //new top
                setTimeoutMessage(currentTopMessage);
                // Empty to non-empty: a fresh view animates in with nothing under it.
                mPopupMessagesViewHost.show(currentTopMessage);
            }
            else if (currentTopIndex > mLastTopOrderIndex) {
                // A higher index means a message was pushed above the old top. For example, with
                // last 3 and now 4, the old top view is stacked under and the new one is shown
                // over it.
                setTimeoutMessage(currentTopMessage);
                mPopupMessagesViewHost.showAndStackTo(currentTopMessage, mLastTopPopupMessage);
            }
            else if (currentTopIndex != -1L && currentTopIndex < mLastTopOrderIndex) {
                // A lower but valid index means the old top left and an older message is exposed.
                // For example, with last 4 and now 3, the old top's hide notice fires, the exposed
                // message's timeout starts, and the top view animates out.
                if (mLastTopPopupMessage != null) {
                    mLastTopPopupMessage.notifyHide();
                }
                setTimeoutMessage(currentTopMessage);
                mPopupMessagesViewHost.hideAndStackFrom(currentTopMessage);
            }
            else if (currentTopIndex == -1L) {
                // Empty stack: the last top is told it is hidden before its view goes.
                if (mLastTopPopupMessage != null) {
                    mLastTopPopupMessage.notifyHide();
                }
                // The stack emptied at once (e.g. hideScreenType): the views stacked under the top go
                // too, since hide() takes only the top one.
                while (mPopupMessagesViewHost.getChildCount() > 1) {
                    // Child 0 is the bottom view, so each pass strips one view from the bottom
                    // without animation; for example, three views become one after two passes.
                    mPopupMessagesViewHost.removeActor(mPopupMessagesViewHost.getActors().get(0));
                }
                mPopupMessagesViewHost.hide();
            }
            else {
                // Fallback for any index combination the branches above don't match. Stack, views
                // and pending timeout are dropped without animation, and the remembered top is
                // left as it was.
                Log.w(Logger.GL, "unknown state, force clear all");
                mAnimating = false; //release animation lock
                mMessageStack.clear();
                mPopupMessagesViewHost.clear();
                removeTimeout();
                return;
            }

            // Recorded only after a branch ran, so the next call compares against what the host
            // was last told to show.
            mLastTopOrderIndex = currentTopIndex;
            mLastTopPopupMessage = currentTopMessage;

            Log.trace(Logger.GL, "mLastTopOrderIndex changed to ", currentTopIndex);
        }
        else {
            Log.w(Logger.GL, "processNextState during animation");
        }
    }

    /**
     * Cancels the last posted timeout through the host's runnable queue; it does nothing before
     * the first post.
     */
    private void removeTimeout() {
        if (mLastTimeoutRunnable != null) {
            mPopupMessagesViewHost.removeRunnable(mLastTimeoutRunnable);
        }
    }

    /**
     * Called for every new or refreshed top. The previous runnable is cancelled first, so this
     * controller leaves at most one timeout posted.
     */
    private void setTimeoutMessage(final PopupMessage popupMessage) {
        removeTimeout();

        // A timeout of 0 keeps the message until something else removes it; any other value is
        // cast to int milliseconds for the post.
        if (popupMessage.getTimeoutMs() != 0) {
            mLastTimeoutRunnable = new TimeoutRunnable(popupMessage) {
                @Override
                public void run() {
                    // Removes the captured message by instance, not whatever is on top when the
                    // timer fires.
                    onTimeout(popupMessage);
                }
            };

            mPopupMessagesViewHost.post(mLastTimeoutRunnable, (int) popupMessage.getTimeoutMs());
        }
    }

    /**
     * Each show overload only builds a PopupMessage from its arguments and hands it to
     * showMessage; any field it doesn't set keeps the builder's default.
     */
    public static void show(String headerText, String bodyText) {
        final PopupMessage message = PopupMessage.getBuilder().setHeaderText(headerText).setBodyText(bodyText).build();
        getInstance().showMessage(message);
    }

    public static void show(String headerText, String bodyText, long timeoutMs, PopupMessage.MessageClickListener messageClickListener) {
        final PopupMessage message = PopupMessage.getBuilder().
                setClickListener(messageClickListener).
                setTimeoutMs(timeoutMs).
                setHeaderText(headerText).
                setBodyText(bodyText).
                build();
        getInstance().showMessage(message);
    }

    public static void show(String headerText, String bodyText, String tag) {
        final PopupMessage message = PopupMessage.getBuilder().setHeaderText(headerText).setBodyText(bodyText).setTag(tag).build();
        getInstance().showMessage(message);
    }

    public static void show(String headerText, String bodyText, String tag, long timeoutMs) {
        final PopupMessage message = PopupMessage.getBuilder().
                setTimeoutMs(timeoutMs).
                setHeaderText(headerText).
                setBodyText(bodyText).
                setTag(tag).
                build();
        getInstance().showMessage(message);
    }

    public static void show(String headerText, String bodyText, String tag, long timeoutMs, PopupMessage.MessageClickListener messageClickListener) {
        final PopupMessage message = PopupMessage.getBuilder().
                setClickListener(messageClickListener).
                setTimeoutMs(timeoutMs).
                setHeaderText(headerText).
                setBodyText(bodyText).
                setTag(tag).
                build();
        getInstance().showMessage(message);
    }

    public static void show(String headerText, String bodyText, String tag, long timeoutMs, boolean isClosable) {
        final PopupMessage message = PopupMessage.getBuilder().
                hideByClick(isClosable).
                setTimeoutMs(timeoutMs).
                setHeaderText(headerText).
                setBodyText(bodyText).
                setTag(tag).
                build();
        getInstance().showMessage(message);
    }

    public static void show(String headerText, String bodyText, String tag, PopupMessage.MessageClickListener messageClickListener) {
        final PopupMessage message = PopupMessage.getBuilder().
                setClickListener(messageClickListener).
                setHeaderText(headerText).
                setBodyText(bodyText).
                setTag(tag).
                build();
        getInstance().showMessage(message);
    }

    public static void show(String headerText, String bodyText, String tag, PopupMessage.MessageClickListener messageClickListener, boolean clickHide) {
        final PopupMessage message = PopupMessage.getBuilder().
                setClickListener(messageClickListener).
                setFullScreen(true).
                setHeaderText(headerText).
                setBodyText(bodyText).
                setTag(tag).
                build();
        getInstance().showMessage(message);
    }

    public static void show(String headerText, String bodyText, String tag, PopupMessage.PopupType popupType, boolean isClosable, long timeOut, PopupMessage.MessageClickListener messageClickListener, PopupMessage.MessageHideListener hideListener) {
        final PopupMessage message = PopupMessage.getBuilder().
                setClickListener(messageClickListener).
                setHideListener(hideListener).
                setFullScreen(isClosable).
                setPopupType(popupType).
                setTimeoutMs(timeOut).
                setHeaderText(headerText).
                setBodyText(bodyText).
                setTag(tag).
                build();
        getInstance().showMessage(message);
    }

    public static void show(String headerText, String bodyText, String tag, boolean isClosable) {
        final PopupMessage message = PopupMessage.getBuilder().
                hideByClick(isClosable).
                setHeaderText(headerText).
                setBodyText(bodyText).
                setTag(tag).
                build();
        getInstance().showMessage(message);
    }

    public static void show(String headerText, String bodyText, PopupMessage.PopupType popupType) {
        final PopupMessage message = PopupMessage.getBuilder().
                setPopupType(popupType).
                setHeaderText(headerText).
                setBodyText(bodyText).
                build();
        getInstance().showMessage(message);
    }

    public static void show(String headerText, String bodyText, PopupMessage.PopupType popupType, long timeoutMs) {
        final PopupMessage message = PopupMessage.getBuilder().
                setPopupType(popupType).
                setTimeoutMs(timeoutMs).
                setHeaderText(headerText).
                setBodyText(bodyText).
                build();
        getInstance().showMessage(message);
    }

    public static void show(String headerText, String bodyText, PopupMessage.PopupType popupType, boolean isClosable) {
        final PopupMessage message = PopupMessage.getBuilder().
                hideByClick(isClosable).
                setPopupType(popupType).
                setHeaderText(headerText).
                setBodyText(bodyText).
                build();
        getInstance().showMessage(message);
    }

    /**
     * Exception variants take the header and body from the exception's error header and error
     * text.
     */
    public static void show(ExceptionWithErrorCode ewec, String tag) {
        final PopupMessage message = PopupMessage.getBuilder().
                setHeaderText(ewec.getErrorHeader()).
                setBodyText(ewec.getErrorText()).
                setTag(tag).
                build();
        getInstance().showMessage(message);
    }

    public static void show(ExceptionWithErrorCode ewec, String tag, long timeoutMs) {
        final PopupMessage message = PopupMessage.getBuilder().
                setHeaderText(ewec.getErrorHeader()).
                setBodyText(ewec.getErrorText()).
                setTimeoutMs(timeoutMs).
                setTag(tag).
                build();
        getInstance().showMessage(message);
    }


    public static void show(ExceptionWithErrorCode ewec, String tag, long timeoutMs, boolean isClosable) {
        final PopupMessage message = PopupMessage.getBuilder().
                setHeaderText(ewec.getErrorHeader()).
                setBodyText(ewec.getErrorText()).
                hideByClick(isClosable).
                setTimeoutMs(timeoutMs).
                setTag(tag).
                build();
        getInstance().showMessage(message);
    }

    public static void show(ExceptionWithErrorCode ewec, String tag, PopupMessage.MessageHideListener hideListener) {
        final PopupMessage message = PopupMessage.getBuilder().
                setHeaderText(ewec.getErrorHeader()).
                setBodyText(ewec.getErrorText()).
                setHideListener(hideListener).
                setTag(tag).
                build();
        getInstance().showMessage(message);
    }

    public static void show(ExceptionWithErrorCode ewec, PopupMessage.PopupType popupType) {
        final PopupMessage message = PopupMessage.getBuilder().
                setHeaderText(ewec.getErrorHeader()).
                setBodyText(ewec.getErrorText()).
                setPopupType(popupType).
                build();
        getInstance().showMessage(message);
    }

    public static void show(ExceptionWithErrorCode ewec, PopupMessage.PopupType popupType, String tag, long timeoutMs) {
        final PopupMessage message = PopupMessage.getBuilder().
                setHeaderText(ewec.getErrorHeader()).
                setBodyText(ewec.getErrorText()).
                setTimeoutMs(timeoutMs).
                setPopupType(popupType).
                setTag(tag).
                build();
        getInstance().showMessage(message);
    }

    public static void show(ExceptionWithErrorCode ewec, PopupMessage.PopupType popupType, String tag, boolean isClosable) {
        final PopupMessage message = PopupMessage.getBuilder().
                setHeaderText(ewec.getErrorHeader()).
                setBodyText(ewec.getErrorText()).
                setFullScreen(isClosable).
                setPopupType(popupType).
                setTag(tag).
                build();
        getInstance().showMessage(message);
    }

    /**
     * For a message the caller built; it takes the same path as the other overloads.
     */
    public static void show(PopupMessage popupMessage) {
        getInstance().showMessage(popupMessage);
    }

    public void addVisibilityListener(VisibilityListener listener) {
        mVisibilityListeners.add(listener);
    }

    /**
     * Acts on the whole host at once. touchable follows show, so a faded-out layer is not
     * touchable. Alpha either animates over 0.25 seconds or jumps straight to 1 or 0.
     */
    public void fadeMessages(boolean show, boolean useAnimation) {
        mPopupMessagesViewHost.touchable = show;
        if (useAnimation) {
            mPopupMessagesViewHost.action(show ? FadeIn.$(0.25f) : FadeOut.$(0.25f));
        }
        else {
            mPopupMessagesViewHost.color.a = show ? 1f : 0f;
        }
    }

    /**
     * Returned as a plain Actor for adding to a stage; its content stays managed by this
     * controller.
     */
    public Actor getPopupMessagesViewHost() {
        return mPopupMessagesViewHost;
    }

    /**
     * Tag matching is done by the stack; anyMatchingTags is passed through unchanged.
     */
    public boolean hasMessages(boolean anyMatchingTags, String... tags) {
        return mMessageStack.hasTags(anyMatchingTags, tags);
    }

    /**
     * Same as the two-argument form with anyMatchingTags set to false.
     */
    public boolean hasMessages(String... tags) {
        return hasMessages(false, tags);
    }

    /**
     * This method and the removals below only change the stack; the view follows through onChanged
     * and processNextState.
     */
    public void hideAll() {
        mMessageStack.clear();
    }

    public void hideAllByTag(String... tags) {
        mMessageStack.removeByTags(tags);
    }

    public void hideScreenType() {
        mMessageStack.removeScreenType();
    }

    /**
     * Hides only the specific message instance!
     */
    public void hideSpecific(PopupMessage message) {
        mMessageStack.removeSpecific(message);
    }

    public boolean isMessageStackEmpty() {
        return mMessageStack.getSize() == 0;
    }

    /**
     * Fills the parent and registers this as the host's callback, so animation ends, clicks, keys
     * and visibility changes come back here.
     */
    private PopupMessagesController() {
        mPopupMessagesViewHost.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        mPopupMessagesViewHost.setHostCallbackListener(this);
    }

    @Override
    public void onAnimationCompleted() {
        // Clears the lock set by processNextState before rerunning it, so changes that arrived
        // during the animation are applied now.
        mAnimating = false;
        processNextState();
    }

    @Override
    public void onChanged(boolean onlyTopChanged) {
        // Read later by processNextState, which uses it only when the top index hasn't changed.
        mOnlyTopChanged = onlyTopChanged;
        processNextState();

        // update view because the visibility of messages has changed
        mGlListener.updateSystemUiVisibility();
    }

    /**
     * Passes the click to the top message and removes it if the message handled the click.
     * @param firstButton true for the confirm action, false for back
     * @return true if event was processed, otherwise - false
     */
    @Override
    public boolean onMessageClicked(boolean firstButton) {
        final PopupMessage topPopupMessage = mMessageStack.getTopPopupMessage();
        if (topPopupMessage == null) {
            return false;
        }

        // The message decides. Only when it reports the click as handled is it removed, which
        // reaches onChanged and starts the hide.
        boolean hasHandledInput = topPopupMessage.notifyClicked(firstButton);

        if (hasHandledInput) {
            mMessageStack.removeSpecific(topPopupMessage);
        }

        return hasHandledInput;
    }

    @Override
    public boolean onMessageKeyUp(int keyCode) {
        final PopupMessage topPopupMessage = mMessageStack.getTopPopupMessage();
        if (topPopupMessage == null) {
            return false;
        }

        // A message's own key listener gets every key first. Only without one do the OK key and
        // back map to the confirm and back clicks.
        final PopupMessage.MessageKeyListener mkl = topPopupMessage.getMessageKeyListener();
        if (mkl != null) {
            return mkl.onMessageKeyPressed(keyCode, topPopupMessage);
        }
        else if (AndroidKeys.isOkKey(keyCode)) {
            return onMessageClicked(true);
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            return onMessageClicked(false);
        }
        return false;
    }

    @Override
    public void onMessageVisibilityChange(boolean isVisible) {
        // Index loop over the listener list; null entries are skipped.
        for (int i = 0; i < mVisibilityListeners.size(); i++) {
            final VisibilityListener vl = mVisibilityListeners.get(i);
            if (vl != null)
                vl.onMessagesVisibleChanged(isVisible);
        }
    }

    public void removeVisibilityListener(VisibilityListener listener) {
        mVisibilityListeners.remove(listener);
    }

    public void setGlListener(GLListener glListener) {
        mGlListener = glListener;
    }

    /**
     * Returns the same instance it was given, so callers can later hide that message by identity.
     */
    public PopupMessage showMessage(PopupMessage popupMessage) {
        // Animating with an empty stack: the lock and pending timeout are reset so the new message
        // can start a fresh show.
        if (mAnimating && mMessageStack.getSize() == 0) {
            Log.e(Logger.GL);
            // just to be on the safe side
            mAnimating = false;
            removeTimeout();
        }

        if (mAnimating) {
            // A stack top below the last processed top means a hide is still animating, for
            // example last 4 and stack now at 3. The last processed index is then passed to
            // putMessage with the message.
            if (mMessageStack.getTopOrderIndex() < mLastTopOrderIndex) {
                // an animation occurs,
                // therefore the new message must be added
                // just with the correctly set orderIndex
                mMessageStack.putMessage(popupMessage, mLastTopOrderIndex);
                return popupMessage;
            }
        }

        // Otherwise the stack sets the order index itself; in both cases onChanged then drives the
        // view.
        mMessageStack.putMessage(popupMessage);
        return popupMessage;
    }
}
