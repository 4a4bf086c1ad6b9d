package tv.privara.aca.app.mobile.ui.remote_control;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import tv.privara.aca.api.network.StbController;
import tv.privara.aca.api.requests.RequestManager;

/**
 * Handles delayed controls like movement keys in a separate thread
 */
public class RemoteKeyController {
    private Runnable pendingRelease;
    private Runnable pendingPress;
    RequestManager requestManager;
    StbController stbController;
    Handler handler;
    private HandlerThread thread;

    public RemoteKeyController(RequestManager requestManager, StbController stbController) {
        this.requestManager = requestManager;
        this.stbController = stbController;
    }

    /**
     * Send Key remote control request to STB
     * @param key Key code name
     * @param keyDown Flag indicating key hold (when false - key release)
     */
    final void sendKey(String key, boolean keyDown) {
        String stbPublicId = stbController.getAddress();
        // Without a known STB address the key is dropped and no request is made.
        if (!TextUtils.isEmpty(stbPublicId)) {
            // use proper STB public id and separate thread
            requestManager.sendKey(stbPublicId, key, keyDown, new RemoteRequestCallback(this), this);
        }
    }

    /**
     * Only the repeating press is removed. A queued release stays, so the key-up is still sent.
     */
    public void cancelPending() {
        handler.removeCallbacks(pendingPress);
    }

    public void pressKey(String key) {
        // Press and release are posted to the same handler thread, so they run in the order they
        // were posted.
        cancelPending(); // if there was an insufficiently pressed key

        // register an event to be fired with each key repeat
        pendingPress = new KeyPressRunnable(this, key);
        handler.post(pendingPress);
    }

    public void releaseKey(String key) {
        cancelPending(); // stop sending repeated key events

        pendingRelease = new KeyReleaseRunnable(this, key);
        handler.post(pendingRelease);
    }

    public void startThread() {
        // create communication thread with its own looper
        thread = new HandlerThread("helper thread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Requires a prior startThread; otherwise thread is null.
     */
    public void stopThread() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            thread.quitSafely();
        } else {
            thread.quit();
        }
    }
}
