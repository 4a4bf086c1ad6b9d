/*
 * One-shot task that sends the key-up for a key on the controller's helper thread; it is posted
 * when a remote button is released.
 */
package tv.privara.aca.app.mobile.ui.remote_control;

class KeyReleaseRunnable implements Runnable {
    final RemoteKeyController controller;
    final String key;

    KeyReleaseRunnable(RemoteKeyController controller, String key) {
        this.controller = controller;
        this.key = key;
    }

    @Override
    public void run() {
        controller.sendKey(key, false);
    }
}
