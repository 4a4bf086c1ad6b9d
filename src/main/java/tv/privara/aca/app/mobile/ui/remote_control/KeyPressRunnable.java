/*
 * Repeating key-down task: each run first reschedules itself 300 ms later and then sends the key
 * down, so a one-second hold sends four key-downs until the controller cancels it.
 */
package tv.privara.aca.app.mobile.ui.remote_control;

class KeyPressRunnable implements Runnable {
    final RemoteKeyController controller;
    final String key;

    KeyPressRunnable(RemoteKeyController controller, String key) {
        this.controller = controller;
        this.key = key;
    }

    @Override
    public void run() {
        controller.handler.postDelayed(this, 300L);
        controller.sendKey(key, true);
    }
}
