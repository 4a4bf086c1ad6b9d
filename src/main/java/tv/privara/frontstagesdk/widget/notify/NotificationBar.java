/*
 * Shows queued notifications one at a time as popups at the top of a full-screen landscape group.
 * onResume registers as the controller's observer and pulls the first pending notification.
 * onNotificationChanged and onDismiss both re-enter onUpdate, which attaches a new popup only when
 * none is current. A delayed mTimer hides the current popup after mNotificationVisibleTimeout, and
 * the popup's dismiss callback then removes it so the next can be shown. onPause unregisters, so
 * changes that arrive while paused are picked up by the onUpdate in the next onResume.
 */
package tv.privara.frontstagesdk.widget.notify;

import android.view.Gravity;

import com.badlogic.gdx.Gdx;

import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.controller.notify.Notification;
import tv.privara.frontstagesdk.controller.notify.NotificationController;
import tv.privara.frontstagesdk.help.NotificationTimeoutSettings;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.widget.notify.popups.AbstractNotificationPopup;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public final class NotificationBar extends LayoutGroup implements AbstractNotificationPopup.DismissListener,
        NotificationController.NotificationsObserver {

    private long mNotificationVisibleTimeout = NotificationTimeoutSettings.DEFAULT_NOTIFICATION_VISIBILITY_TIMEOUT;

    final NotificationController mNotificationController = NotificationController.getInstance();
    private GLListener           mGLListener;

    /**
     * The popup now on screen, or null; it is the single slot that onUpdate fills and onDismiss
     * empties.
     */
    private AbstractNotificationPopup mCurrent     = null;
    /**
     * Only hides the popup; removing it and showing the next notification happen later, through
     * the popup's dismiss callback.
     */
    private Runnable                  mTimer       = new Runnable() {
        @Override
        public void run() {
            if (mCurrent != null)
                mCurrent.hide();
        }
    };

    public NotificationBar(GLListener listener) {
        super(null);

        mGLListener = listener;

        setLayoutWithGravity(true);
    }

    /**
     * Removing before posting keeps repeated calls from leaving more than one pending hide; the
     * long timeout is cast to int for the helper.
     */
    private void resetTimer() {
        GdxHelper.removeRunnable(mTimer);
        GdxHelper.runOnGdxThread(mTimer, (int) mNotificationVisibleTimeout);
    }

    @Override
    public boolean keyDown(int keyCode, int repeatCount) {
        // The current popup gets the key first; the group's own handling runs only when the popup
        // returns false.
        return GdxHelper.keyDown(mCurrent, keyCode, repeatCount) || super.keyDown(keyCode, repeatCount);
    }

    @Override
    public boolean keyUp(int keyCode) {
        return GdxHelper.keyUp(mCurrent, keyCode) || super.keyUp(keyCode);
    }

    public void onCreate() {
        onResume();
    }

    @Override
    public void onDismiss(AbstractNotificationPopup notification) {
        // The null check makes a second dismiss harmless; either way onUpdate then looks for the
        // next notification.
        if (mCurrent != null) {
            removeActor(mCurrent);
            mCurrent = null;
        }
        onUpdate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();

        Log.eIf(Logger.GL, screenWidth <= screenHeight,
                "layouting in portrait mode, declined");

        // Only landscape is laid out, at exactly the screen size. For example, 1920x1080 is
        // measured, while 1080x1920 or a square screen only logs and skips measuring.
        if (screenWidth > screenHeight) {
            super.onMeasure(C.measureWidthExactlySpec(screenWidth), C.measureHeightExactlySpec(screenHeight));
        }
    }

    @Override
    public void onNotificationChanged() {
        onUpdate();
    }

    public void onPause() {
        mNotificationController.unregisterObserver();
    }

    public void onResume() {
        // The timer is restarted even when nothing is shown; it then fires as a no-op because
        // mCurrent is null.
        resetTimer();
        mNotificationController.registerObserver(this);
        onUpdate();
    }

    public void onUpdate() {
        boolean notificationsAvailable = mNotificationController.isNotificationsAvailable();

        // While a popup is shown nothing happens; pending notifications stay in the controller
        // until onDismiss calls here again.
        if (notificationsAvailable && mCurrent == null) {
            Notification notificationBox = mNotificationController.popFirstNotification();

            // An expired notification has already been popped and is dropped. The next one is
            // tried straight away.
            if (notificationBox == null)
                return;
            if (notificationBox.isExpired()) {
                onUpdate();
                return;
            }

            mCurrent = AbstractNotificationPopup.getNotificationPopup(mGLListener, notificationBox);
            mCurrent.setGravity(Gravity.TOP);

            addActor(mCurrent);

            // Setting the listener before show lets the end of the fade-out clear mCurrent and
            // trigger the next onUpdate.
            mCurrent.setDismissListener(this);
            mCurrent.show();
            resetTimer();
        }
    }

    /**
     * Takes effect at the next resetTimer call, such as the one after a new popup is shown.
     */
    public void setNotificationVisibleTimeout(long timeout) {
        mNotificationVisibleTimeout = timeout;
    }

}
