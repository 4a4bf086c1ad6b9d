package tv.privara.frontstagesdk.widget.popupcontrols;

import android.view.KeyEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.util.GdxHelper;

/**
 * Base for popups shown through the host that PopupControlsManager holds. Subclasses supply the
 * content actor, and that actor is added to or removed from the host only while the popup is
 * shown.
 */
public class PopupControl {
    private Actor mContentActor;
    private int mXPosition;
    private int mYPostion;
    private boolean mIsShowing = false;
    protected boolean mIsCancelable = true;
    private boolean mIsManualDismissingOnly = false;

    /**
     * This only attaches the actor. The host's list is kept in PopupControlsHost.addPopup and
     * removePopup, which call this.
     */
    void addToHost(PopupControlsHost host) {
        host.addActor(mContentActor);
    }

    /**
     * Dismisses the popup.
     */
    public void dismiss() {
        PopupControlsHost host = PopupControlsManager.getInstance().getHost();
        // A second dismiss, or one with no content actor or no host, does nothing. mIsShowing
        // keeps the host from removing the popup twice.
        if (mIsShowing && mContentActor != null && host != null) {
            mIsShowing = false;
            host.removePopup(this);
        }
    }

    /**
     * Returns content actor
     *
     * @return the actor that this control contains
     */
    protected Actor getContentActor() {
        return mContentActor;
    }

    /**
     * While overriding, this method must answer if the popup contains editable field that requires Android keyboard,
     * or not.
     *
     * @return true if popup contains editable fields or not
     */
    public boolean isInputtable() {
        return false;
    }

    /**
     * @return true if popup can only be dismissed manually by {@link #dismiss()} method or false that means:
     * popup can be dismissed automatically (e.g. by {@link PopupControlsHost#dismissAll()})
     */
    boolean isManualDismissingOnly() {
        return mIsManualDismissingOnly;
    }

    /**
     * @return <code>true</code> if popup is showing, and <code>false</code> if not
     */
    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * Key presses go to the content actor. Key releases are handled in keyUp, where the back key
     * goes to onBackPressed instead of the actor.
     */
    public boolean keyDown(int keyCode, int event) {
        return GdxHelper.keyDown(mContentActor, keyCode, event);
    }

    public boolean keyUp(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK ? onBackPressed() : GdxHelper.keyUp(mContentActor, keyCode);
    }

    /**
     * While overriding, this method must answer if the back key press event has been handled, or not.
     *
     * @return true if the back key press event has been handled, false otherwise. By default, the event is
     * handled when the popup is not cancelable.
     */
    public boolean onBackPressed() {
        // By default a popup that is not cancelable consumes the back key, so the key does not
        // reach anything behind the popup.
        return !mIsCancelable;
    }

    /**
     * Called to notify that it is in paused state.
     */
    public void onPause() {}

    /**
     * Called to notify that it is in resumed state.
     */
    public void onResume() { }

    void removeFromHost(PopupControlsHost host) {
        host.removeActor(mContentActor);
    }

    public void setCancelable(boolean cancelable) {
        mIsCancelable = cancelable;
    }

    public void setContentActor(Actor actor) {
        mContentActor = actor;
    }

    /**
     * {@link #isManualDismissingOnly()}
     */
    public void setManualDismissingOnly(boolean manualDismissingOnly) {
        mIsManualDismissingOnly = manualDismissingOnly;
    }

    /**
     * The position is applied only in show(). Calling this while the popup is showing has no
     * effect until the next show.
     */
    public void setPosition(int x, int y) {
        mXPosition = x;
        mYPostion = y;
    }

    /**
     * Shows the popup.
     */
    public void show() {
        PopupControlsHost host = PopupControlsManager.getInstance().getHost();
        // Showing twice, or with no content actor or no registered host, does nothing.
        if (!mIsShowing && mContentActor != null && host != null) {
            mIsShowing = true;
            mContentActor.setPosition(mXPosition, mYPostion);
            host.addPopup(this);
        }
    }
}
